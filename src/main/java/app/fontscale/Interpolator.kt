/*
 * Holds linear interpolation helpers that map a value from one range onto another.
 */
package app.fontscale

import kotlin.math.max
import kotlin.math.min

object Interpolator {
    fun mapValue(
        from: Float,
        to: Float,
        rangeStart: Float,
        rangeEnd: Float,
        value: Float
    ): Float {
        // The fraction is clamped, so out-of-range values pin to from or to: (20, 24, 10, 12, 11)
        // gives 22.
        return lerp(from, to, inverseLerp(rangeStart, rangeEnd, value).coerceIn(0f, 1f))
    }

    fun lerp(start: Float, stop: Float, fraction: Float): Float {
        return start + fraction * (stop - start)
    }

    fun inverseLerp(start: Float, stop: Float, value: Float): Float {
        // Equal endpoints give 0 instead of dividing by zero.
        return if (start != stop) (value - start) / (stop - start) else 0f
    }
}
