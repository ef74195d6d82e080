/*
 * Adapts three lambdas into a BannerShower observer that delivers values, one error or one
 * completion, either directly or through AdSchedulers.runOnScheduler when asyncDispatch is true.
 * An AtomicBoolean lets only the first of onComplete or onError take effect, and that call also
 * cancels any scheduledTask assigned from outside. Every delivery is skipped once the shared
 * AdDisposable reports disposed, and scheduled deliveries check this again when they run.
 * Exceptions thrown by the callbacks are caught in runCatchHandle and do not reach the caller.
 */
package com.zj.ada

import com.zj.ada.ys.rx.AdSchedulers
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

internal class CallbackObserver<T>(
    private val disposable: AdDisposable,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    private val asyncDispatch: Boolean,
) : BannerShower<T> {

    private val onNextCallback: (T) -> Unit = onNext
    private val onErrorCallback: (Throwable) -> Unit = onError
    private val onCompleteCallback: () -> Unit = onComplete
    /**
     * Flips to true only once, so a second terminal call returns early even if the first one was
     * never delivered because of disposal.
     */
    private val finished: AtomicBoolean = AtomicBoolean(false)
    /**
     * Assigned by outside code; the first terminal event cancels it with cancel(false), which
     * leaves an already running task uninterrupted.
     */
    var scheduledTask: ScheduledFuture<*>? = null

    override fun isDisposed(): Boolean {
        return disposable.disposed.get()
    }

    override fun onComplete() {
        if (!finished.compareAndSet(false, true)) return
        scheduledTask?.cancel(false)
        // The finished flag stays set even when disposal skips delivery, so a later onError or
        // onComplete cannot deliver either.
        if (isDisposed()) return
        if (asyncDispatch) {
            AdSchedulers.runOnScheduler {
                runComplete()
            }
        } else {
            runCatchHandle {
                onCompleteCallback.invoke()
            }
        }
    }

    private fun runComplete() {
        // Disposal can happen between scheduling and running, so it is checked again here.
        if (isDisposed()) return
        runCatchHandle {
            onCompleteCallback.invoke()
        }
    }

    override fun onError(error: Throwable) {
        if (!finished.compareAndSet(false, true)) return
        scheduledTask?.cancel(false)
        if (isDisposed()) return
        if (asyncDispatch) {
            AdSchedulers.runOnScheduler {
                runError(error)
            }
        } else {
            runCatchHandle {
                onErrorCallback.invoke(error)
            }
        }
    }

    private fun runError(error: Throwable) {
        if (isDisposed()) return
        runCatchHandle {
            onErrorCallback.invoke(error)
        }
    }

    /**
     * Unlike the terminal methods, this does not check finished, only disposal.
     */
    override fun onNext(value: T) {
        if (isDisposed()) return
        if (asyncDispatch) {
            AdSchedulers.runOnScheduler {
                runNext(value)
            }
        } else {
            runCatchHandle {
                onNextCallback.invoke(value)
            }
        }
    }

    private fun runNext(value: T) {
        if (isDisposed()) return
        runCatchHandle {
            onNextCallback.invoke(value)
        }
    }

    // Routes callback failures to the global error handler, or prints them when none is set.
    private inline fun runCatchHandle(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            AdRxPlugins.errorHandler?.invoke(e) ?: e.printStackTrace()
        }
    }
}
