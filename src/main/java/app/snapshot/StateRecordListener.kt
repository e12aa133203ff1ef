package app.snapshot

import androidx.compose.runtime.p1_2

/**
 * Notified whenever a record is read, written or removed.
 */
interface StateRecordListener {
    fun onRead(record: p1_2)
    fun onWrite(record: p1_2)
    fun onRemoved(record: p1_2)
}
