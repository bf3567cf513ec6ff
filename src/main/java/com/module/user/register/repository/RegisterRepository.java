/*
 * Turns the callback-based AccountApi.updateRegisterInfo into an Observable for the register
 * screen's nickname, age and gender. The stream emits either the updated LoginUserEntity or an
 * ErrorEntity, both through onNext, so subscribers branch on the value's type.
 */
package com.module.user.register.repository;

import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.mvvm.base.BaseModel;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.base.ErrorEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * illustration: 注册仓库层
 */
public final class RegisterRepository implements BaseModel {
    private AccountApi userApi = new AccountApi();

    /**
     * The request runs once per subscription, and its result comes back as a single onNext value.
     */
    public final Observable<Object> submitRegistration(final String nickName, final int age, final int gender) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // The user id is read from UserManager when the Observable is subscribed, not when
                // it is built. Gender is passed before age, and age is sent as text, so 25 becomes
                // "25".
                userApi.updateRegisterInfo(UserManager.getUserId(), nickName, gender, "" + age, new AccountApi.RegisterInfoCallback() {
                    /**
                     * 修改用户注册信息回调
                     */
                    @Override
                    public final void onError(ErrorEntity errorEntity) {
                        // Errors are emitted as values and do not go through onError.
                        emitter.onNext(errorEntity);
                    }

                    @Override
                    public final void onSuccess(LoginUserEntity loginUserEntity) {
                        emitter.onNext(loginUserEntity);
                    }
                });
            }
        });
    }

}
