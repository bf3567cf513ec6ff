package com.sollelix.android.mvvm.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.sollelix.android.eventbus.EventWrapper;

import java.lang.reflect.ParameterizedType;

/**
 * A screen made of a data-bound layout (B) and a view model (VM): it binds the view model to the layout's variable,
 * shows the loading, toasts and errors the view model asks for, and hands EventBus events to both while
 * isRegisterEventBus() says so.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends BaseViewModel>
        extends com.sollelix.android.delegate.BaseActivity {
    protected B binding;
    protected VM viewModel;

    public abstract int getLayoutId();

    /** The layout variable that holds the view model (0: the layout has none). */
    public int getVariableId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        rootView = binding.getRoot();
        viewModel = createViewModel();
        binding.setVariable(getVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        viewModel.showLoadingEvent.observe(this, message -> showLoading((String) message));
        viewModel.dismissLoadingEvent.observe(this, dismiss -> dismissLoading());
        viewModel.toastEvent.observe(this, message -> showToast((String) message));
        viewModel.errorLiveData.observe(this, error -> showError());
        viewModel.onCreate();
        initView();
        setListeners();
        initViewObservable();
        loadData();
    }

    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(type);
    }

    /** Reads the screen's arguments, before the layout is set. */
    public void initParam() {
    }

    public void initView() {
    }

    public void setListeners() {
    }

    public void initViewObservable() {
    }

    /** Starts the screen's first load, once the view and its observers are set up. */
    public void loadData() {
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onEvent(EventWrapper event) {
        if (isRegisterEventBus()) {
            onEventReceived(event);
            viewModel.onEvent(event);
        }
    }

    protected void onEventReceived(EventWrapper event) {
    }

    public void showLoading(String message) {
        showProgress(message);
    }

    public void dismissLoading() {
        dismissProgress();
    }
}
