/*
 * Wraps a ByteArray as a collection of UByte values, reading and writing the array that was passed
 * in.
 */
package lang.types

import java.util.NoSuchElementException

@JvmInline
value class UByteArray(val storage: ByteArray) : Collection<UByte> {

    /**
     * Allocates a zero-filled array of the given size.
     */
    constructor(size: Int) : this(ByteArray(size))

    operator fun get(index: Int): UByte =
        UByte(storage[index])

    operator fun set(index: Int, value: UByte) {
        storage[index] = value.data
    }

    override val size: Int
        get() = storage.size

    /**
     * Compares raw bytes, so the signed and unsigned views of a value match alike.
     */
    override fun contains(element: UByte): Boolean =
        storage.contains(element.data)

    // Elements that are not UByte never match.
    override fun containsAll(elements: Collection<UByte>): Boolean =
        (elements as Collection<*>).all { it is UByte && storage.contains(it.data) }

    override fun isEmpty(): Boolean =
        storage.isEmpty()

    override fun iterator(): Iterator<UByte> =
        ArrayIterator(storage)

    /**
     * Walks the array by index and keeps its position between calls.
     */
    private class ArrayIterator(private val array: ByteArray) : Iterator<UByte> {
        private var index = 0

        override fun hasNext() = index < array.size

        // Calling past the end throws NoSuchElementException with the offending index as its
        // message.
        override fun next(): UByte {
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return UByte(array[index++])
        }
    }
}
