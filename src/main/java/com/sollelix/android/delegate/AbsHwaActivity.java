package com.sollelix.android.delegate;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities: an AppCompatActivity (fragments, data binding, view models).
 */
public abstract class AbsHwaActivity extends AppCompatActivity {
}
