/*
 * Base for a map's entry set: contains and remove are final, reject non-entry values, and hand
 * entries to containsEntry and removeEntry, which subclasses implement.
 */
package collections


abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        if (element !is Map.Entry<*, *>) return false
        return containsEntry(element)
    }
    final override fun remove(element: E): Boolean {
        if (element !is Map.Entry<*, *>) return false
        return removeEntry(element)
    }
    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
}
