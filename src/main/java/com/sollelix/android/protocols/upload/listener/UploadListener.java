package com.sollelix.android.protocols.upload.listener;

import com.sollelix.android.protocols.base.ErrorEntity;

/**
 * The end of an upload: the uploaded file's path on the download server, or the error.
 */
public interface UploadListener {
    void onUploaded(String url);

    void onError(ErrorEntity errorEntity);
}
