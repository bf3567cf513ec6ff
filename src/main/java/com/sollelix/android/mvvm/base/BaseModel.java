package com.sollelix.android.mvvm.base;

/**
 * Marks a repository: the data side of a view model, made by BaseViewModel.
 */
public interface BaseModel {
}
