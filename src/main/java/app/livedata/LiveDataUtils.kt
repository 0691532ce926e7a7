@file:JvmName("LiveDataUtils")

package app.livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Sets the value of the live data: at once on the main thread, posted from other threads.
 */
fun <T> updateValue(data: MutableLiveData<T>, value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        data.value = value
    } else {
        data.postValue(value)
    }
}

/**
 * Sets the value only when it differs from the current one.
 */
fun <T> update(data: MutableLiveData<T>, value: T?) {
    if (data.value != value) {
        updateValue(data, value)
    }
}
