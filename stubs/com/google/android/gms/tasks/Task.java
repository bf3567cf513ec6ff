// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): an already-completed result-or-exception holder; listeners run at once on the caller's thread.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that succeeded with {@code result}. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A task that failed with {@code e} (must not be null). */
    public static <T> Task<T> forException(Exception e) {
        if (e == null) {
            throw new IllegalArgumentException("exception is null");
        }
        return new Task<>(null, e);
    }

    /** Calls the listener immediately if this task succeeded. */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    /** Calls the listener immediately if this task failed. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    /** The result; if the task failed, throws the failure when it is a {@code type}, else a wrapping RuntimeException. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new RuntimeException(exception);
        }
        return result;
    }
}
