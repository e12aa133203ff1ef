/*
 * Holds values under typed Key objects; EmptyCreationExtras returns null for every key.
 */
package viewmodel

abstract class CreationExtras {
    val values = mutableMapOf<Key<*>, Any?>()

    interface Key<T>

    abstract fun <T : Any?> get(key: Key<T>): T?

    object EmptyCreationExtras : CreationExtras() {
        override fun <T : Any?> get(key: Key<T>): T? = null
    }
}
