/*
 * Exposes a single Observer to whoever holds an implementation.
 */
package app

interface ObserverProvider {
    val observer: Observer
}
