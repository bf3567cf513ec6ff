/*
 * A GridLayoutManager with a fixed span count of 2, in the default vertical orientation.
 */
package com.sollelix.android.common.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A two-column grid.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context) {
        super(context, 2);
    }
}
