/*
 * Iterates the keys of a LongSparseArray by index, from 0 up to its current size.
 */
package util.pool

import android.util.LongSparseArray

fun <T: Any> keyIterator(array: LongSparseArray<T>): LongIterator = object : LongIterator() {
    private var index = 0

    override fun nextLong(): Long = array.keyAt(index++)

    override fun hasNext(): Boolean = index < array.size()
}
