package lang.types

@JvmInline
value class UByte(val data: Byte) : Comparable<UByte> {
    companion object {}

    // Compares the stored bytes as unsigned values.
    override fun compareTo(other: UByte): Int =
        (data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    /**
     * Prints 0..255; for example, data of -1 prints 255.
     */
    override fun toString(): String =
        (data.toInt() and 0xFF).toString()
}
