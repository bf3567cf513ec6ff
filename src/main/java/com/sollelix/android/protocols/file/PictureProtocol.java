/*
 * Sends a local picture file to the image server's upload path and turns the reply into either the
 * picture's address or an error for the caller's UploadCallback. Transport failures are passed on
 * unchanged, while a reply that lacks a url becomes an error with code -1.
 */
package com.sollelix.android.protocols.file;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.file.upload.UploadCallback;

import java.io.File;

/**
 * Uploads a picture file to the image server, which answers the picture's address ({"url"}).
 */
public class PictureProtocol extends BaseProtocol {
    public void uploadImage(String filePath, final UploadCallback callback) {
        // The file is built from the path without checking that it exists, and no extra parameters
        // are sent.
        upload(DispatcherUrls.getImageUlUrl() + "/upload/image", null, new File(filePath), new ResponseCallback() {
            @Override
            public void onSuccess(ResultEntity result) {
                Uploaded uploaded = parseBody(result.getBody(), Uploaded.class);
                // A body that can't be parsed and a body without "url" are handled the same way,
                // so onSuccess is only reached with a non-null url.
                if (uploaded == null || uploaded.url == null) {
                    callback.onError(new ErrorEntity(-1, "bad response"));
                } else {
                    callback.onSuccess(uploaded.url);
                }
            }

            @Override
            public void onFailure(ErrorEntity error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The shape of the server's reply body, filled by parseBody; only url is read.
     */
    private static final class Uploaded {
        String url;
    }
}
