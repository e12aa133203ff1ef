package app.compat

/** Calculates the final element of a bounded arithmetic progression. */
fun lastInt(first: Int, last: Int, step: Int): Int =
    when {
        // Empty progressions return last unchanged. Example: first=1, last=9, step=3 gives
        // distance 2, so 7.
        step > 0 -> if (first >= last) last else last - distanceInt(last, first, step)
        // Example: first=10, last=2, step=-3 gives distance 2, so 4 (10, 7, 4).
        step < 0 -> if (first <= last) last else last + distanceInt(first, last, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

/** Calculates the final element of a bounded arithmetic progression. */
fun lastLong(first: Long, last: Long, step: Long): Long =
    when {
        step > 0L -> if (first >= last) last else last - distanceLong(last, first, step)
        step < 0L -> if (first <= last) last else last + distanceLong(first, last, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

/**
 * Unlike %, the result lies in [0, other) for positive other: -7 mod 3 is 2.
 */
private infix fun Int.mod(other: Int): Int =
    (this % other).let { remainder -> if (remainder >= 0) remainder else remainder + other }

private infix fun Long.mod(other: Long): Long =
    (this % other).let { remainder -> if (remainder >= 0L) remainder else remainder + other }

// Difference of the two values modulo the step, computed without overflowing.
private fun distanceInt(a: Int, b: Int, step: Int): Int =
    ((a mod step) - (b mod step)) mod step

/**
 * Long counterpart of distanceInt, with the same rule.
 */
private fun distanceLong(a: Long, b: Long, step: Long): Long =
    ((a mod step) - (b mod step)) mod step
