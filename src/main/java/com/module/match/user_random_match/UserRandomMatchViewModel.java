package com.module.match.user_random_match;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.AnchorMatchProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.UserMatchResult;

/**
 * The random match's view model: asks the server for an anchor as soon as the screen starts; the result (its
 * anchor_info is null when no anchor is free) or the failure goes to the screen.
 */
public class UserRandomMatchViewModel extends BaseViewModel<Object> {
    public final MutableLiveData<UserMatchResult> resultLiveData = new MutableLiveData<>();

    public UserRandomMatchViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        new AnchorMatchProtocol().requestUserMatch(new AnchorMatchProtocol.UserMatchCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                handleError(failEntity);
            }

            @Override
            public void onSuccess(UserMatchResult entity) {
                resultLiveData.setValue(entity);
            }
        });
    }
}
