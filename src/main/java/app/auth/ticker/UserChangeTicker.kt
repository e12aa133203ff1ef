package app.auth.ticker

import com.talnemex.common.api.auth.AuthStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

object UserChangeTicker {
    // One buffered slot lets tryEmit reach collectors that are already subscribed
    private val changes = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    /**
     * Emits for both local ticks and auth user changes; neither source is deduplicated.
     */
    fun observeChanges() = merge(
            changes,
            AuthStatus.observeUserChanges()
    )

    fun notifyChanged() {
        // With no collectors the tick is dropped, not kept for later subscribers.
        changes.tryEmit(System.currentTimeMillis())
    }
}
