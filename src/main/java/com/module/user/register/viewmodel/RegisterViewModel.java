/*
 * Submits the registration form (nickname, age, gender) through the repository and reports the
 * outcome. A failure shows a toast with the error code and message; a success shows a success
 * toast and posts TRUE to registerSuccess. The request runs on an RxJava io thread and its result
 * is handled on the main thread.
 */
package com.module.user.register.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.module.user.UserResIds;
import com.module.user.register.repository.RegisterRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录注册流程VM
 */
public class RegisterViewModel extends BaseViewModel<RegisterRepository> {

    /**
     * Raw-typed LiveData that only ever receives Boolean.TRUE, posted after a non-error response.
     */
    public MutableLiveData registerSuccess = new MutableLiveData();

    public RegisterViewModel(Application application) {
        super(application);
    }

    /**
     * Event-bus events are ignored by this view model.
     */
    @Override
    protected void onEvent(EventWrapper wrapper) {

    }

    public final void register(String nickName, int age, int gender) {
        // No loading indicator is shown for this request, and the same Disposable hand-off through
        // doOnSubscribe(this) applies.
        repository.submitRegistration(nickName, age, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The stream emits either an ErrorEntity or some success value; only the
                        // ErrorEntity case is inspected, and any other object counts as success.
                        if (o instanceof ErrorEntity) {
                            ErrorEntity errorEntity = (ErrorEntity) o;
                            showToast(getApplication().getString(UserResIds.StringRes.requestFailed) +
                                    " code:" + errorEntity.code + " message:" + errorEntity.message);
                        } else {
                            showToast(getApplication().getString(UserResIds.StringRes.registerSuccess));
                            registerSuccess.postValue(Boolean.TRUE);
                        }
                    }
                });
    }
}
