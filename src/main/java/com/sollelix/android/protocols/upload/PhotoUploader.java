package com.sollelix.android.protocols.upload;

import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.file.PictureProtocol;
import com.sollelix.android.protocols.file.upload.UploadCallback;
import com.sollelix.android.protocols.upload.listener.UploadListener;

/**
 * Uploads a photo file of the device to the image upload server, which answers the photo's path ({"url"}).
 */
public class PhotoUploader extends PictureProtocol {

    public void upload(String path, final UploadListener listener) {
        uploadImage(path, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                listener.onUploaded(url);
            }

            @Override
            public void onError(ErrorEntity failEntity) {
                listener.onError(failEntity);
            }
        });
    }
}
