// Stand-in for androidx.databinding:databinding-runtime's ViewStubProxy: a binding's ViewStub, whose layout gets
// its own binding when the stub is inflated.
package androidx.databinding;

import android.view.ViewStub;

public class ViewStubProxy {
    private final ViewStub mViewStub;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener((stub, inflated) -> DataBindingUtil.bind(inflated));
    }

    public ViewStub getViewStub() {
        return mViewStub;
    }
}
