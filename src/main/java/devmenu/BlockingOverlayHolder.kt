package devmenu

import com.talnemex.tools.preferences.BooleanPreference
import devitems.DevItem

/**
 * The dev menu's model: whether it is on ([devMenuState], kept across starts; "#dm-enable" sets it) and its
 * channels, the sections that the libraries' LibraryInit receivers fill at start. DevMenuActivity lists them.
 */
class BlockingOverlayHolder private constructor() {

    val devMenuState = BooleanPreference("dev_menu_enabled")

    private val channels = LinkedHashMap<String, Channel>()

    fun toggleDevMenu() {
        devMenuState.value = !devMenuState.value
    }

    /**
     * The channel [name], made on first use; a later start adds to it again.
     */
    fun channel(name: String): Channel = synchronized(channels) { channels.getOrPut(name) { Channel(name) } }

    /**
     * The channels by priority (lower first), each with its items in the order they were added.
     */
    fun channels(): List<Channel> = synchronized(channels) { channels.values.sortedBy { it.priority } }

    class Channel(val name: String) {
        var priority: Int = Int.MAX_VALUE
            private set
        var category: Int = 0
            private set
        val items = mutableListOf<DevItem>()

        fun priority(value: Int): Channel = apply { priority = value }

        fun category(label: Int): Channel = apply { category = label }

        /**
         * An item with the same title as one already there replaces it, so a receiver run again doesn't repeat rows.
         */
        fun add(item: DevItem): Channel = apply {
            val index = items.indexOfFirst { it.label == item.label }
            if (index >= 0) items[index] = item else items += item
        }
    }

    companion object {
        private val instance = BlockingOverlayHolder()

        @JvmStatic
        fun getInstance(): BlockingOverlayHolder = instance
    }
}
