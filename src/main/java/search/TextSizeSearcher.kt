package search

object TextSizeSearcher {
    /**
     * Searches start until end, end excluded; check returns zero on a hit, negative to go higher,
     * positive to go lower. Without a hit, the last bound set is returned; an empty range returns
     * start.
     */
    fun binarySearch(start: Int, end: Int, check: (Int) -> Int): Int {
        var s = start
        var e = end - 1
        var mid = s
        while (s <= e) {
            mid = (s + e) / 2
            val res = check(mid)
            if (res < 0) {
                // the previous lower bound is returned if the loop ends after this step
                val next = mid + 1
                mid = s
                s = next
            } else if (res > 0) {
                e = mid - 1
                mid = e
            } else {
                return mid
            }
        }
        return mid
    }
}
