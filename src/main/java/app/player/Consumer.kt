package app.player

/**
 * Receives values pushed to it one at a time.
 */
interface Consumer<T> {
    fun accept(value: T)
}
