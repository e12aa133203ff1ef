/*
 * Declares a value holder that can also report whether it is empty.
 */
package lang.types

interface Lazies<T> {
    val value: T

    fun isEmpty(): Boolean
}
