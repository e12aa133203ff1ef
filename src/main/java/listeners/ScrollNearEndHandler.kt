package listeners

/**
 * There is a single callback, and the caller decides how close counts as near to end.
 */
interface ScrollNearEndHandler {
    /**
     * Called when a scrolled list is "near to end".
     */
    fun handleScrollNearToEnd()
}
