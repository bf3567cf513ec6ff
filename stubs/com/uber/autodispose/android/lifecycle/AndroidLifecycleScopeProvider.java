// Stand-in for AutoDispose 1.x's androidx lifecycle scope (autodispose-android-archcomponents, not served on Maven
// Central): the scope of a lifecycle owner ends when it is destroyed.
package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

public final class AndroidLifecycleScopeProvider implements ScopeProvider {
    private final LifecycleOwner owner;

    private AndroidLifecycleScopeProvider(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static AndroidLifecycleScopeProvider from(LifecycleOwner owner) {
        return new AndroidLifecycleScopeProvider(owner);
    }

    @Override
    public CompletableSource requestScope() {
        return Completable.create(emitter -> owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                emitter.onComplete();
            }
        }));
    }
}
