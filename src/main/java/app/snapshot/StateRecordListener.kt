/*
 * Receives per-object read, write and removal notices.
 */
package app.snapshot

import androidx.compose.runtime.snapshots.StateObject

interface StateRecordListener {
    fun onRead(record: StateObject)
    fun onWrite(record: StateObject)
    fun onRemoved(record: StateObject)
}
