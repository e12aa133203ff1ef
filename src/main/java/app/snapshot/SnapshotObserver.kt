package app.snapshot

import androidx.compose.runtime.k_2
import androidx.compose.runtime.p1_2

/**
 * Callbacks for each applied change set, and for when changes are cleared.
 */
interface SnapshotObserver {
    fun onChangesApplied(d: k_2, changes: Map<p1_2, Set<Any>>)
    fun onChangesCleared(d: k_2)
}
