package com.sollelix.android.protocols.file.upload;

import com.sollelix.android.protocols.base.ErrorEntity;

public interface UploadCallback {
    /** The uploaded file's address on the image server. */
    void onSuccess(String url);

    void onError(ErrorEntity failEntity);
}
