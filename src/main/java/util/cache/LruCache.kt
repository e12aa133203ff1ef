/*
 * Holds key-value pairs in a LinkedHashMap built in access order, so each successful get or put
 * moves that key to the end.
 */
package util.cache

class LruCache<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    private val map: LinkedHashMap<K, V>

    init {
        map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true)
    }

    operator fun get(key: K): V? {
        return map[key]
    }

    fun put(key: K, value: V): V? {
        return map.put(key, value)
    }

    fun remove(key: K): V? {
        return map.remove(key)
    }

    /**
     * Returns the map's live view: iteration runs from least to most recently used, and removals
     * through it also change the cache.
     */
    fun entries(): MutableSet<MutableMap.MutableEntry<K, V>> {
        return map.entries
    }

    val isEmpty: Boolean
        get() = map.isEmpty()
}
