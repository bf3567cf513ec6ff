/*
 * Wraps the callback-based LabelApi in RxJava Observables: fetchLabels emits the loaded label
 * list, and saveLabels emits true once the chosen labels are saved. Failures are not sent through
 * onError. They arrive as an ErrorEntity through onNext, which is why both streams are typed
 * Observable<Object> and subscribers must check the type of each value. Observable.create is cold,
 * so each subscription issues a new API request.
 */
package com.module.user.register.repository;

import com.sollelix.android.mvvm.base.BaseModel;
import com.sollelix.android.protocols.LabelApi;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.LableItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * illustration: 标签仓库层
 */
public final class LabelRepository implements BaseModel {
    /**
     * Both methods share this one LabelApi instance.
     */
    private LabelApi labelApi = new LabelApi();

    /**
     * 获取标签列表
     * */
    public final Observable<Object> fetchLabels() {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // The request starts only when the Observable is subscribed, not when fetchLabels
                // is called.
                labelApi.getLabels(new LabelApi.LabelListCallback() {
                    @Override
                    public final void onLabelsLoaded(List<LableItem> labels) {
                        emitter.onNext(labels);
                    }

                    @Override
                    public final void onError(ErrorEntity errorEntity) {
                        // An error is delivered as an ordinary value, so subscribers tell it apart
                        // from the List by its type.
                        emitter.onNext(errorEntity);
                    }
                });
            }
        });
    }

    /**
     * 用户提交已选的标签列表
     * */
    public final Observable<Object> saveLabels(final List<LableItem> ids) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                labelApi.saveLabels(ids, new LabelApi.SaveLabelsCallback() {
                    @Override
                    public final void onError(ErrorEntity errorEntity) {
                        emitter.onNext(errorEntity);
                    }

                    @Override
                    public final void onSaved() {
                        // true marks success; a subscriber distinguishes it from an ErrorEntity by
                        // type.
                        emitter.onNext(true);
                    }
                });
            }
        });
    }
}
