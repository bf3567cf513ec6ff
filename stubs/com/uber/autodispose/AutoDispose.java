// Stand-in for AutoDispose 1.x (com.uber.autodispose, not served on Maven Central): autoDisposable(scope) makes a
// subscription that is disposed when the scope ends (e.g. the lifecycle owner is destroyed).
package com.uber.autodispose;

import io.reactivex.Completable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class AutoDispose {
    public static <T> ObservableConverter<T, ObservableSubscribeProxy<T>> autoDisposable(ScopeProvider scope) {
        return upstream -> (onNext, onError) -> {
            Disposable subscription = upstream.subscribe(onNext, onError);
            try {
                Completable.wrap(scope.requestScope()).subscribe(subscription::dispose);
            } catch (Exception e) {
                subscription.dispose();
            }
            return subscription;
        };
    }

    /** What as(autoDisposable(scope)) gives: subscribing to it is disposed with the scope. */
    public interface ObservableSubscribeProxy<T> {
        Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError);
    }
}
