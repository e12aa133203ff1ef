package devmenu

import android.content.Intent
import app.lifecycle.ActivityHolder
import com.talnemex.tools.dev.menu.DevMenuActivity

/**
 * The developer menu's entry point, as the account page reads it: shown while the dev menu is on
 * (BlockingOverlayHolder's state, "#dm-enable"); opening it starts DevMenuActivity over the current screen.
 */
class DevMenu private constructor() {

    fun isEnabled(): Boolean = BlockingOverlayHolder.getInstance().devMenuState.value

    fun open() {
        val activity = ActivityHolder.currentActivity() ?: return
        activity.startActivity(Intent(activity, DevMenuActivity::class.java))
    }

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
