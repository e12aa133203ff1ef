package devmenu

/**
 * The developer menu's entry point, as the account page reads it. The dev menu's own screens (com/talnemex/tools/dev)
 * are not in this tree, so it is never enabled: the account page hides its entry, and opening it does nothing.
 */
class DevMenu private constructor() {

    fun isEnabled(): Boolean = false

    fun open() = Unit

    fun show() = open()

    private val groups = LinkedHashMap<String, MutableList<Any>>()

    /**
     * The section [name] of the menu, made on first use; its items are added in order.
     */
    fun group(name: String): Group = Group(groups.getOrPut(name) { mutableListOf() })

    class Group(private val items: MutableList<Any>) {
        fun add(item: Any): Group = apply { items += item }
    }

    companion object {
        private val instance = DevMenu()

        @JvmStatic
        fun getInstance(): DevMenu = instance
    }
}
