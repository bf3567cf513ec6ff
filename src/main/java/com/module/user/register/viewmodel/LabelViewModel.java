/*
 * Drives the label-choosing step: on creation it loads the available labels and publishes them
 * through a LiveData, and submitLabels sends the user's picks back and signals completion. Both
 * requests run on an RxJava io thread and deliver on the main thread. Each repository stream emits
 * either an ErrorEntity or a success value, and the subscriber tells them apart with instanceof. A
 * failure shows a toast with the error code and message, then posts a dismiss event for the
 * loading indicator shown before the call.
 */
package com.module.user.register.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.mvvm.base.BaseViewModel;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.LableItem;
import com.module.user.UserResIds;
import com.module.user.register.repository.LabelRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 标签选择流程
 */
public class LabelViewModel extends BaseViewModel<LabelRepository> {

    /**
     * Holds the label list from the latest successful fetch; it stays unset if the fetch emits an
     * ErrorEntity.
     */
    public MutableLiveData<List<LableItem>> labels = new MutableLiveData<>();
    /**
     * Set to TRUE once saveLabels emits a non-error value; it is never set back to false here.
     */
    public MutableLiveData<Boolean> submitted = new MutableLiveData<>();

    public LabelViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showLoading(getApplication().getString(UserResIds.StringRes.loading));

        // doOnSubscribe(this) hands the subscription's Disposable to this view model, which serves
        // as the consumer.
        repository.fetchLabels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Any value that is not an ErrorEntity is cast unchecked to the label
                        // list, so on success the repository must emit a List<LableItem>.
                        if (o instanceof ErrorEntity) {
                            ErrorEntity errorEntity = (ErrorEntity) o;
                            showToast(getApplication().getString(UserResIds.StringRes.requestFailed) +
                                    " code:" + errorEntity.code + " message:" + errorEntity.message);
                            dismissLoadingEvent.postValue(Boolean.TRUE);
                            return;
                        }
                        dismissLoadingEvent.postValue(Boolean.TRUE);
                        // setValue is allowed here because observeOn delivers this callback on the
                        // main thread.
                        labels.setValue((List<LableItem>) o);
                    }
                });
    }

    /**
     * 提交标签列表
     */
    public final void submitLabels(List<LableItem> selectedLabels) {
        showLoading(getApplication().getString(UserResIds.StringRes.loading));
        repository.saveLabels(selectedLabels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The error branch matches the one in onCreate: a toast carrying code and
                        // message, then a posted dismiss event.
                        if (o instanceof ErrorEntity) {
                            ErrorEntity errorEntity = (ErrorEntity) o;
                            showToast(getApplication().getString(UserResIds.StringRes.requestFailed) +
                                    " code:" + errorEntity.code + " message:" + errorEntity.message);
                            dismissLoadingEvent.postValue(Boolean.TRUE);
                        } else {
                            submitted.postValue(Boolean.TRUE);
                        }
                    }
                });
    }
}
