/*
 * Receives notice when a snapshot's state changes are applied or cleared.
 */
package app.snapshot

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateObject

interface SnapshotObserver {
    fun onChangesApplied(d: Snapshot, changes: Map<StateObject, Set<Any>>)
    fun onChangesCleared(d: Snapshot)
}
