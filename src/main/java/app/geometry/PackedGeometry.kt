package app.geometry

object PackedGeometry {

    // x goes to the high 32 bits, y to the low 32 bits
    fun pack(x: Float, y: Float): Long {
        val high = x.toRawBits().toLong()
        // The y bits are masked to 32 so a negative float's sign extension cannot overwrite the x
        // bits in the high half.
        return PackedSize.create((y.toRawBits().toLong() and 0xffffffffL) or (high shl 32))
    }

    fun halveSize(sizePacked: Long): Long = PointFactory.of(
        PackedSize.x(sizePacked) / 2f,
        PackedSize.y(sizePacked) / 2f
    )

    fun sizeOf(sizePacked: Long): Bounds = BoundsFactory.fromOriginAndSize(PackedPoint.origin(), sizePacked)

}
