package com.sollelix.android.mvvm.base;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.ErrorEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The base of the app's view models. It makes the repository M named by the subclass, keeps the subscriptions it
 * is handed (doOnSubscribe(this)) until it is cleared, and tells its screen to show or hide loading, to toast and
 * to show errors.
 */
public class BaseViewModel<M> extends AndroidViewModel implements Consumer<Disposable> {
    protected M repository;
    public final MutableLiveData<String> showLoadingEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dismissLoadingEvent = new MutableLiveData<>();
    public final MutableLiveData<String> toastEvent = new MutableLiveData<>();
    public final MutableLiveData<ErrorEntity> errorLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(Application application) {
        super(application);
        repository = createRepository();
    }

    @SuppressWarnings("unchecked")
    private M createRepository() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class && BaseModel.class.isAssignableFrom((Class<?>) argument)) {
                try {
                    return (M) ((Class<?>) argument).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + argument, e);
                }
            }
        }
        return null;
    }

    /** Called once the screen has bound this view model. */
    public void onCreate() {
    }

    /** EventBus events, while the screen registers for them. */
    protected void onEvent(EventWrapper event) {
    }

    /** Starts a request of this view model; the tag names it in the log. */
    public void launch(String tag, Runnable request) {
        Logger.debug("BaseViewModel", tag);
        request.run();
    }

    public void showLoading(String message) {
        post(showLoadingEvent, message);
    }

    public void showToast(String message) {
        post(toastEvent, message);
    }

    /** Hands a failed request to the screen, which shows it. */
    public void handleError(ErrorEntity error) {
        post(errorLiveData, error);
    }

    private static <T> void post(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    @Override
    public void accept(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
