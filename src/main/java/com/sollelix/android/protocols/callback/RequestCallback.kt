package com.sollelix.android.protocols.callback

import com.sollelix.android.protocols.base.ErrorEntity

/**
 * The two ends of a request: what runs with its answer (onSuccess) and what runs with its error (onError).
 */
class RequestCallback {
    private var successBlock: ((Any?) -> Unit)? = null
    private var errorBlock: ((ErrorEntity) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> onSuccess(block: (T) -> Unit) {
        successBlock = { block(it as T) }
    }

    fun onError(block: (ErrorEntity) -> Unit) {
        errorBlock = block
    }

    fun success(data: Any?) {
        successBlock?.invoke(data)
    }

    fun error(error: ErrorEntity) {
        errorBlock?.invoke(error)
    }
}
