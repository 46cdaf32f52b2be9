/*
 * Kotlin extensions for RxJava 2 and LiveData. They run work on the IO scheduler and deliver
 * results on the Android main thread, with an optional delay. They dispose subscriptions when a
 * LifecycleOwner is destroyed, turn a response code other than 1 into an error, and unwrap
 * non-null response data. They also bridge LiveData into a Flowable. A chain calls check() before
 * getData(), because getData() drops the response wrapper that check() reads. bindLifeCycle()
 * comes last, because it returns a subscribe proxy rather than a stream.
 */
package com.norvavel.cpp.lib.extend

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.norvavel.go.repo.remote.entities.Response as BaseResponse
import com.norvavel.cpp.lib.model.remote.exception.MsgException
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.MainThreadDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

//IO线程执行，可延时，主线程回调
fun <T> Flowable<T>.async(withDelay: Long = 0): Flowable<T> {
    // delay() runs on RxJava's computation scheduler, so the later observeOn is what moves
    // delivery to the main thread, even when withDelay is 0.
    return this.subscribeOn(Schedulers.io())
            .delay(withDelay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.async(withDelay: Long = 0): Single<T> {
    return this.subscribeOn(Schedulers.io())
            .delay(withDelay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.async(withDelay: Long = 0): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .delay(withDelay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.bindLifeCycle(owner: LifecycleOwner): SingleSubscribeProxy<T> {

        // Disposal is tied to ON_DESTROY whenever the subscription is made, so a Single started in
        // onResume still lives until destroy.
        return this.`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)
        ))
}

//监听生命周期自动回收订阅
fun <T> Observable<T>.bindLifeCycle(owner: LifecycleOwner): ObservableSubscribeProxy<T> {

    return this.`as`(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)
    ))
}

//检查basereponse
fun <T> Single<BaseResponse<T>>.check() : Single<BaseResponse<T>> {

    // Throwing inside doOnSuccess turns the success into onError. For example, code 0 with msg
    // null becomes MsgException(0, "").
    return doOnSuccess {
        if (it.code != 1) throw MsgException(it.code, it.msg ?: "")
    }
}

fun <T> Observable<BaseResponse<T>>.check() : Observable<BaseResponse<T>> {

    return doOnNext {
        if (it.code != 1) throw MsgException(it.code, it.msg ?: "")
    }
}

fun <T> Single<BaseResponse<T>>.getData() : Maybe<T?> {

    // filter turns the Single into a Maybe. A response with null data completes empty, and neither
    // success nor error is emitted.
    return filter { it.data != null }.map {
        it.data
    }
}

fun <T> Observable<BaseResponse<T>>.getData() : Observable<T?> {

    return filter { it.data != null }.map {
        it.data
    }
}

//LiveData转Flowable
fun <T> LiveData<T>.toFlowable() : Flowable<T > {

    // observeForever is not tied to any lifecycle, so removing the observer on dispose is the only
    // cleanup. LATEST keeps only the newest value when downstream is slow.
    return Flowable.create({ emitter ->
        val observer = Observer<T> {
            // null values from the LiveData are skipped, because RxJava rejects null items.
            if (it != null) {
                emitter.onNext(it)
            }
        }
        observeForever(observer)
        // MainThreadDisposable runs onDispose on the main thread, which removeObserver requires.
        emitter.setDisposable(object : MainThreadDisposable() {
            override fun onDispose() =
                removeObserver(observer)
        })
    }, BackpressureStrategy.LATEST)
}

fun <T> MutableLiveData<T>.set(v: T) {

    // setValue is allowed only on the main thread. postValue is applied later, so get() called
    // right after from a background thread may still return the old value.
    if (ArchTaskExecutor.getInstance().isMainThread) setValue(v) else postValue(v)
}

fun <T> MutableLiveData<T>.get() = value
