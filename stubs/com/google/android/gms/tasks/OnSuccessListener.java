// Stand-in for Google Play services Tasks' OnSuccessListener: callback for a successful stand-in Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
