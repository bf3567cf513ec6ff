/*
 * Holds state for the profile tab: the logged-in user, the private photos and the result of the
 * latest photo upload, each as LiveData the presenters observe. Loads run through the base launch
 * helper under a named tag, and the private-photo request sends success into privateImagesLiveData
 * and failure to handleError. The user is reloaded from UserManager on creation and on three event
 * codes. uploadPhoto edits the caller's list in place, uploads the file, appends the new photo and
 * sends the whole list back to the account API.
 */
package com.module.user.me_tab;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.callback.RequestCallback;
import com.sollelix.android.protocols.entity.PrivateImageEntity;
import com.sollelix.android.protocols.upload.PhotoUploader;
import com.sollelix.android.protocols.upload.listener.UploadListener;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class MeViewModel extends BaseViewModel {

    public MutableLiveData<LoginUserEntity> userLiveData = new MutableLiveData<>();

    public MutableLiveData<List<PrivateImageEntity>> privateImagesLiveData = new MutableLiveData<>();

    /**
     * Set to false on any upload or update error, otherwise to the update result's success flag.
     */
    public MutableLiveData<Boolean> uploadStatus = new MutableLiveData<>();

    private AccountApi assetRequest = new AccountApi();

    private PhotoUploader photoUploader = new PhotoUploader();

    public MeViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        //1st show user info
        userLiveData.setValue(UserManager.getLoginUser());
    }

    public final void loadUserAsset() {
        launch("queryUserAsset", assetRequest::queryUserAsset);
    }

    public final void loadPrivatePhotos() {
        launch("getPrivatePhoto", this::requestPrivatePhotos);
    }

    private void requestPrivatePhotos() {
        RequestCallback listener = new RequestCallback();
        // Both handlers return null as their Unit result to fit the callback's function type.
        listener.onSuccess(this::onPrivatePhotosLoaded);
        listener.onError(this::onPrivatePhotosError);
        assetRequest.getPrivatePhotos(UserManager.getUserId(), listener);
    }

    private Unit onPrivatePhotosLoaded(List<PrivateImageEntity> entities) {
        this.privateImagesLiveData.setValue(entities);
        return null;
    }

    private Unit onPrivatePhotosError(ErrorEntity errorEntity) {
        handleError(errorEntity);
        return null;
    }

    @Override
    protected final void onEvent(EventWrapper event) {
        // Any of the three codes reloads the user from UserManager; other events are ignored.
        if (45111 == event.getEventCode()
                || 4102 == event.getEventCode()
                || 12298 == event.getEventCode()) {
            this.userLiveData.setValue(UserManager.getLoginUser());
        }
    }

    public final void uploadPhoto(String photoPath, List<PrivateImageEntity> privateImages) {
        //drop entries without a valid read type or id before the new photo is added
        Iterator<PrivateImageEntity> it = privateImages.iterator();
        // Iterator.remove avoids the exception that removing during a for-each would raise;
        // entries with read type -1 or an empty id are dropped from the caller's own list.
        while (it.hasNext()) {
            PrivateImageEntity entity = it.next();
            if (entity.getRead_type() < 0 || TextUtils.isEmpty(entity.get_id())) {
                it.remove();
            }
        }
        AccountApi.UpdateCallback listener = new AccountApi.UpdateCallback() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                uploadStatus.setValue(false);
            }

            @Override
            public void onResult(ResultEntity result) {
                uploadStatus.setValue(result.isSuccess());
            }
        };

        photoUploader.upload(photoPath, new UploadListener() {
            @Override
            public void onUploaded(String photoUrl) {
                // The new entry has the uploaded URL, an empty id and read type 1, and goes at the
                // end of the filtered list before the whole list is sent.
                PrivateImageEntity imageEntity = new PrivateImageEntity(photoUrl, "", 1);
                privateImages.add(imageEntity);
                assetRequest.updatePrivatePhotos(privateImages, listener);
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // A failed file upload stops here, so updatePrivatePhotos is never called.
                uploadStatus.setValue(false);
            }
        });
    }
}
