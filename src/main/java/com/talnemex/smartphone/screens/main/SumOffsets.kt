/*
 * Adds the two offsets; for example, 40 and 16 give 56.
 */
package com.talnemex.smartphone.screens.main

private suspend fun sumOffsets(topContentOffset: Int, remainingBottomOffset: Int): Int {
    return topContentOffset + remainingBottomOffset
}
