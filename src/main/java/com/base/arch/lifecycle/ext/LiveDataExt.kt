package com.base.arch.lifecycle.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes [liveData] while [owner] is active. */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, observer: Observer<in T>) =
    liveData.observe(owner, observer)

/** Observes [liveData] while this owner is active. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, onChanged: (T) -> Unit) =
    liveData.observe(this, Observer { onChanged(it) })
