/*
 * Lets the user edit their profile. onCreate fills the fields from the "user" extra, a tap on the
 * avatar picks a photo that is uploaded at once, and the save button sends all fields to the
 * server. The avatar field holds the URL that will be saved. It starts as the user's avatar and is
 * replaced after each successful upload, so a save made while an upload is still running sends the
 * previous URL.
 */
package com.module.user.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.module.user.R;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BasePickPhotoActivity;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.upload.PhotoUploader;
import com.sollelix.android.protocols.upload.listener.UploadListener;

/**
 * Edits the signed-in user's nick name, age, intro and avatar (a picked photo, uploaded), and saves them on the
 * server; it closes with RESULT_OK once they are saved.
 */
public class EditProfileActivity extends BasePickPhotoActivity {
    private EditText nickName;
    private EditText age;
    private EditText intro;
    private ImageView avatarImage;
    private String avatar;

    /** Opens the editor with the user's profile; the callback hears how it closed. */
    public static void start(BaseActivity activity, UserEntity user, ActivityResultCallback callback) {
        // The user is passed as a Serializable extra under the key "user", which onCreate reads
        // back.
        activity.startActivityWithCallback(new Intent(activity, EditProfileActivity.class).putExtra("user", user), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_edit_profile_activity);
        nickName = findViewById(R.id.edit_nick_name);
        age = findViewById(R.id.edit_age);
        intro = findViewById(R.id.edit_intro);
        avatarImage = findViewById(R.id.edit_avatar);
        UserEntity user = (UserEntity) getIntent().getSerializableExtra("user");
        // Without the extra, the fields stay empty and avatar stays null until an upload succeeds.
        if (user != null) {
            nickName.setText(user.nick_name);
            // An age of 0 or less shows as an empty field instead of "0".
            age.setText(user.age > 0 ? String.valueOf(user.age) : "");
            intro.setText(user.intro);
            showAvatar(user.avatar);
        }
        avatarImage.setOnClickListener(v -> pickPhoto());
        // Only the picked photo's path is used; the file argument is ignored.
        setOnPictureResultListener((file, path) -> uploadAvatar(path));
        findViewById(R.id.edit_save).setOnClickListener(v -> save());
    }

    private void showAvatar(String url) {
        // Stores the raw URL for saving, while the image view loads the resolved download URL.
        avatar = url;
        AppContextHolder.getImageLoader().loadImage(this, DispatcherUrls.resolveDownloadUrl(url), avatarImage, R.drawable.default_avatar);
    }

    private void save() {
        int ageValue;
        try {
            // The trimmed text is parsed, so " 25 " gives 25. An empty field, letters, or a number
            // beyond int range all fall back to 0.
            ageValue = Integer.parseInt(age.getText().toString().trim());
        } catch (NumberFormatException e) {
            ageValue = 0;
        }
        showProgress(getString(R.string.loading));
        new AccountApi().updateProfile(nickName.getText().toString().trim(), ageValue, avatar,
                intro.getText().toString().trim(), new AccountApi.RegisterInfoCallback() {
                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        // On error the screen stays open with the edits kept, so the user can
                        // retry.
                        dismissProgress();
                        showResponseToast(errorEntity, getString(R.string.requestFailed));
                    }

                    @Override
                    public void onSuccess(LoginUserEntity loginUserEntity) {
                        dismissProgress();
                        // RESULT_OK is set only here, after the server accepts the update.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void uploadAvatar(String path) {
        new PhotoUploader().upload(path, new UploadListener() {
            @Override
            public void onUploaded(String url) {
                showAvatar(url);
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                showResponseToast(errorEntity, getString(R.string.upload_failed));
            }
        });
    }
}
