/*
 * Copies the values of the given extras when created; set then adds or replaces keys, and get
 * casts values without a check.
 */
package viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.EmptyCreationExtras) : CreationExtras() {
    init {
        values.putAll(initialExtras.values)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> get(key: CreationExtras.Key<T>): T? =
        values[key] as T?

    operator fun <T> set(key: Key<T>, value: T) {
        values[key] = value
    }
}
