package com.sollelix.android.mvvm.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseLazyFragment;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.ErrorEntity;

import java.lang.reflect.ParameterizedType;

/**
 * The fragment sibling of BaseActivity: a data-bound layout (B) and a view model (VM). It binds the view model to
 * the layout's variable, hands EventBus events to handleEvent and the view model, and shows the loading, toasts
 * and errors the view model asks for on its activity.
 */
public abstract class BaseFragment<B extends ViewDataBinding, VM extends BaseViewModel> extends BaseLazyFragment {
    public B mViewBinding;
    public VM viewModel;

    /** The layout variable that holds the view model (0: the layout has none). */
    public int getVariableId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        LifecycleOwner owner = getViewLifecycleOwner();
        mViewBinding.setVariable(getVariableId(), viewModel);
        mViewBinding.setLifecycleOwner(owner);
        viewModel.showLoadingEvent.observe(owner, message -> host().showProgress((String) message));
        viewModel.dismissLoadingEvent.observe(owner, dismiss -> dismissLoading());
        viewModel.toastEvent.observe(owner, message -> host().showToast((String) message));
        viewModel.onCreate();
        initView();
        observeViewModel();
    }

    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(
                requireActivity().getApplication())).get(type);
    }

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void initView() {
    }

    /** Observes the view model's data, after initView. */
    public void observeViewModel() {
    }

    @Override
    protected void onEvent(EventWrapper event) {
        handleEvent(event);
        viewModel.onEvent(event);
    }

    protected void handleEvent(EventWrapper event) {
    }

    /** Shows the retry view of the loading manager in place of the content. */
    protected final void showRetry() {
        if (loadingManager != null) {
            loadingManager.showError();
        }
    }

    /** Toasts the server's message of the error, or the given one. */
    protected final void showError(ErrorEntity error, String message) {
        host().showResponseToast(error, message);
    }

    /** Starts the screen; the callback gets its result. */
    protected final void startForResult(Intent intent, BaseActivity.ActivityResultCallback callback) {
        host().startActivityWithCallback(intent, callback);
    }

    public void dismissLoading() {
        host().dismissProgress();
    }
}
