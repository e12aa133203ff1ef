/*
 * Maps font sizes between sp and dp through a piecewise-linear table held in two parallel arrays.
 * Both conversion directions share interpolate, swapping which array is searched and which is
 * read. Equality, hashing and toString use array contents, so converters built from equal tables
 * are equal.
 */
package app.fontscale

import kotlin.math.abs
import kotlin.math.sign

class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : ScaleConverter {
    init {
        // Mismatched or empty tables are rejected, since every lookup reads both arrays at the
        // same index and reads their last entries.
        if (fromSpValues.size != toDpValues.size || fromSpValues.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        if (!fromSpValues.contentEquals(other.fromSpValues)) return false
        if (!toDpValues.contentEquals(other.toDpValues)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=" + fromSpValues.contentToString() +
            ", toDpValues=" + toDpValues.contentToString() +
            '}'
    }

    override fun convertSpToDp(value: Float): Float = interpolate(value, fromSpValues, toDpValues)
    override fun convertDpToSp(value: Float) = interpolate(value, toDpValues, fromSpValues)

    companion object {
        private fun interpolate(value: Float, xs: FloatArray, ys: FloatArray): Float {
            val normalizedValue = abs(value)
            val coefficient = sign(value)
            // binarySearch needs xs sorted ascending. A miss returns -(insertion point) - 1, and
            // the next lines turn that into the index of the entry just below the value: with xs =
            // [8, 10, 12], 11 gives -3, then 1.
            val index = xs.binarySearch(normalizedValue)
            val mappedValue = if (index >= 0) {
                // Value found
                ys[index]
            } else {
                // Calculating range
                val interpolationIndex = -(index + 1) - 1
                // Past the last entry, the value is scaled by the last ratio: with last pair (12,
                // 24), 20 returns 40, and value keeps its own sign here.
                if (interpolationIndex >= xs.size - 1) {
                    // >= maxValue
                    val maxX = xs[xs.size - 1]
                    val maxY = ys[ys.size - 1]
                    return if (maxX == 0f) 0f else value * (maxY / maxX)
                }
                val startX: Float
                val endX: Float
                val startY: Float
                val endY: Float
                if (interpolationIndex == -1) {
                    // Below the first value: interpolate from zero
                    startX = 0f
                    endX = xs[0]
                    startY = 0f
                    endY = ys[0]
                } else {
                    startX = xs[interpolationIndex]
                    endX = xs[interpolationIndex + 1]
                    startY = ys[interpolationIndex]
                    endY = ys[interpolationIndex + 1]
                }

                Interpolator.mapValue(startY, endY, startX, endX, normalizedValue)
            }
            // sign of 0 is 0, so zero maps to zero, and negative inputs mirror the positive curve.
            return coefficient * mappedValue
        }
    }
}
