/*
 * Declares a consumer that receives values of T one at a time.
 */
package app.player

interface EventSink<in T> {
    fun accept(t: T)
}
