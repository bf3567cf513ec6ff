/*
 * loadUsers sends one AccountApi request. On success, its RequestCallback posts the list into
 * userList and a null into resultLiveData. On error, it shows a toast, hands the error to
 * handleError and posts that error. Both branches post to resultLiveData, so an observer of it can
 * end a refresh either way.
 */
package com.module.user.task

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.AccountApi
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.protocols.callback.RequestCallback
import com.sollelix.android.protocols.entity.chat.ChatUserEntity

/**
 * The anchor's new VIP users to call, from the server. Each finished load emits resultLiveData (its error, or null).
 */
class TaskCallNewVipVM(application: Application) : BaseViewModel<Any>(application) {
    private val userList = MutableLiveData<List<ChatUserEntity>?>()
    val resultLiveData = MutableLiveData<ErrorEntity?>()

    fun getUserList(): LiveData<List<ChatUserEntity>?> = userList

    fun loadUsers() {
        val callback = RequestCallback()
        callback.onSuccess<List<ChatUserEntity>?> {
            // postValue lets the callback run on any thread; on error userList keeps its old
            // value, since only success posts to it.
            userList.postValue(it)
            resultLiveData.postValue(null)
        }
        callback.onError {
            showToast(it.message)
            handleError(it)
            resultLiveData.postValue(it)
        }
        AccountApi().getNewVipUsers(callback)
    }
}
