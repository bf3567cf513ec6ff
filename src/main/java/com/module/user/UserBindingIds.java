package com.module.user;

/**
 * This module's binding variable ids (BR).
 */
public final class UserBindingIds {
    public static final int registerViewModel = BR.registerViewModel;
    public static final int labelViewModel = BR.labelViewModel;
    public static final int viewModel = BR.viewModel;
}
