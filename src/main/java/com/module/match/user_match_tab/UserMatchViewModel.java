/*
 * Wraps one protocol call. loadRecommends asks for the list, then either publishes the answer
 * through recommendsLiveData or hands the failure to the base class's handleError.
 */
package com.module.match.user_match_tab;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.AnchorMatchProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.MatchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The For you page's view model: the anchors recommended to the user.
 */
public class UserMatchViewModel extends BaseViewModel<Object> {
    /**
     * This class never sets the value to null: a missing answer is stored as an empty list.
     */
    public final MutableLiveData<List<MatchRecommendEntity>> recommendsLiveData = new MutableLiveData<>();
    /**
     * One protocol instance serves every loadRecommends call of this view model.
     */
    private final AnchorMatchProtocol protocol = new AnchorMatchProtocol();

    public UserMatchViewModel(Application application) {
        super(application);
    }

    public void loadRecommends() {
        protocol.requestAnchorMatchList(new AnchorMatchProtocol.MatchListCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                handleError(failEntity);
            }

            @Override
            public void onSuccess(List<MatchRecommendEntity> entity) {
                // setValue, unlike postValue, must be called on the main thread, so this relies on
                // onSuccess arriving there. Replacing null with an empty list keeps the adapter
                // from ever receiving null.
                recommendsLiveData.setValue(entity == null ? new ArrayList<>() : entity);
            }
        });
    }
}
