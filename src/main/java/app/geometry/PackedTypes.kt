package app.geometry

/** A size packed in a Long: width in the high 32 bits, height in the low 32 bits (float bits). */
object PackedSize {
    fun create(packed: Long): Long = packed
    fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())
    fun y(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
}

/** A point packed the same way as PackedSize. */
object PackedPoint {
    fun origin(): Long = PackedGeometry.pack(0f, 0f)
}

object PointFactory {
    fun of(x: Float, y: Float): Long = PackedGeometry.pack(x, y)
}

/** A rectangle by its edges. */
data class Bounds(val left: Float, val top: Float, val right: Float, val bottom: Float)

object BoundsFactory {
    fun fromOriginAndSize(origin: Long, size: Long): Bounds {
        val left = PackedSize.x(origin)
        val top = PackedSize.y(origin)
        return Bounds(left, top, left + PackedSize.x(size), top + PackedSize.y(size))
    }
}
