// Stand-in for AutoDispose 1.x's ScopeProvider (not served on Maven Central): a scope, which ends when the returned
// completable completes.
package com.uber.autodispose;

import io.reactivex.CompletableSource;

public interface ScopeProvider {
    CompletableSource requestScope() throws Exception;
}
