package app.player

/**
 * Single-method callback, contravariant in the accepted type.
 */
interface Callback2<in T> {
    fun accept(t: T)
}
