/*
 * Tracks item IDs whose unsubscribe request is still running, and publishes timestamped signals so
 * observers can refresh. unsubscribe marks the ID as pending, calls the API on the IO dispatcher,
 * then clears the mark. A shared mutex guards the pending set, and two replaying flows signal when
 * a request starts and when it completes. A change of user clears the set.
 */
package com.talnemex.common.payments

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.auth.AuthStatus
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SubscriptionsManager {
	private val mutex = Mutex()
	private val pendingUnsubscribes = hashSetOf<String>()
	/**
	 * With a replay of one and DROP_OLDEST, tryEmit never suspends or fails, and new collectors
	 * get the latest timestamp.
	 */
	private val startedChanges = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
	private val completedChanges = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

	init {
		// Pending unsubscriptions belong to the current user only
		CoroutineScope(Dispatchers.IO).launch {
			AuthStatus.observeUserChanges().collectLatest {
				mutex.withLock {
					pendingUnsubscribes.clear()
				}
				startedChanges.tryEmit(System.currentTimeMillis())
			}
		}
	}

	fun observeSubscriptionsChanged() =
		merge(
			AuthStatus.observeUserChanges(),
			completedChanges,
			ManagerHolder.paymentPendingsManager.observePendings().map { it.timestamp }
		).onStart {
			emit(System.currentTimeMillis())
		}.distinctUntilChanged()

	fun observePendingUnsubscriptions(): Flow<WithTimestamp<Set<String>>> = merge(
		startedChanges,
		completedChanges,
	).onStart {
		emit(System.currentTimeMillis())
	}.map {
		// Copies the set under the lock, so collectors get a snapshot that later adds or removes
		// don't change.
		WithTimestamp(it, mutex.withLock { HashSet(pendingUnsubscribes) })
	}

	suspend fun unsubscribe(itemId: String, confirmationId: String?) {
		onStartUnsubscribe(itemId)
		// Completion runs on both success and failure so the ID never stays pending; the failure
		// is rethrown to the caller.
		runCatching {
			withContext(Dispatchers.IO) { ApiSubscriptions.unsubscribe(itemId, confirmationId) }
		}
			.onSuccess { onCompleteUnsubscribe(itemId) }
			.onFailure {
				onCompleteUnsubscribe(itemId)
				throw it
			}
	}

	private suspend fun onStartUnsubscribe(itemId: String) {
		mutex.withLock {
			pendingUnsubscribes.add(itemId)
		}
		startedChanges.tryEmit(System.currentTimeMillis())
	}

	private suspend fun onCompleteUnsubscribe(itemId: String) {
		mutex.withLock {
			// Returns early without signalling if the ID is already gone, for example when a user
			// change cleared the set during the request.
			if (!pendingUnsubscribes.remove(itemId)) return
		}
		Log.d("on unsubscribe completed")
		completedChanges.tryEmit(System.currentTimeMillis())
	}
}
