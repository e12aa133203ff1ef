package debug

import android.content.pm.ApplicationInfo
import android.view.Menu
import base.AppContextHolder

/**
 * The debug menu of the main screen: its item in the options menu is shown only in debuggable builds.
 */
object DebugMenuHelper {
    private var isEnabled = false

    /**
     * Reads once per activity start whether the installed build is debuggable.
     */
    fun init() {
        val flags = AppContextHolder.requireInstance().applicationInfo.flags
        isEnabled = flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun setupMenu(menu: Menu, itemId: Int) {
        menu.findItem(itemId)?.isVisible = isEnabled
    }
}
