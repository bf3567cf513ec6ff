package com.sollelix.android.protocols.upload;

import com.google.gson.JsonObject;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.upload.listener.UploadListener;

import java.io.File;

/**
 * Uploads a photo file of the device to the image upload server, which answers the photo's path ({"url"}).
 */
public class PhotoUploader extends BaseProtocol {

    public void upload(String path, final UploadListener listener) {
        upload(DispatcherUrls.getImageUlUrl() + "/upload/image", null, new File(path), new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                listener.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                JsonObject answer = parseBody(resultEntity.getBody(), JsonObject.class);
                if (answer == null || !answer.has("url")) {
                    listener.onError(new ErrorEntity(-1, "bad upload answer"));
                    return;
                }
                listener.onUploaded(answer.get("url").getAsString());
            }
        });
    }
}
