// Stand-in for Google Play services Tasks' OnFailureListener: callback for a failed stand-in Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
