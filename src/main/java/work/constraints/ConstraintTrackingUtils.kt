/*
 * Extension helpers that complete a worker's result future: failure for the roaming check and
 * retry for the metered check.
 */
package work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun getTag() = TAG

fun SettableFuture<ListenableWorker.Result>.isNotRoamingSatisfied() = checkNotRoaming(this)

fun SettableFuture<ListenableWorker.Result>.isNotMeteredSatisfied() = checkNotMetered(this)

private fun checkNotRoaming(future: SettableFuture<ListenableWorker.Result>): Boolean {
    // set returns false when the future is already completed, so only the first call decides the
    // result.
    return future.set(ListenableWorker.Result.failure())
}


private fun checkNotMetered(future: SettableFuture<ListenableWorker.Result>): Boolean {
    return future.set(ListenableWorker.Result.retry())
}
