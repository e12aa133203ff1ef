/*
 * Wraps an Int and compares and prints its bits as unsigned, so -1 reads as 4294967295.
 */
package lang.types

@JvmInline
value class UInt(val data: Int) : Comparable<UInt> {

    companion object {}

    override fun compareTo(other: UInt): Int =
        data.toUInt().compareTo(other.data.toUInt())

    override fun toString(): String =
        data.toUInt().toString(10)
}
