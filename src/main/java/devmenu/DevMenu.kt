package devmenu

/**
 * The developer menu's entry point, as the account page reads it. The dev menu's own screens (com/talnemex/tools/dev)
 * are not in this tree, so it is never enabled: the account page hides its entry, and opening it does nothing.
 */
class DevMenu private constructor() {

    fun isEnabled(): Boolean = false

    fun open() = Unit

    fun show() = open()

    companion object {
        private val instance = DevMenu()

        @JvmStatic
        fun getInstance(): DevMenu = instance
    }
}
