package devmenuitems

import com.talnemex.tools.preferences.BooleanPreference

/**
 * A dev menu item: a switch titled [title] (a string resource) that shows and sets [preference].
 */
class PreferenceSwitchItem(val title: Int, val preference: BooleanPreference)
