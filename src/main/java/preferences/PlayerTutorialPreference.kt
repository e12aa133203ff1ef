/*
 * Boolean preference stored under "player_tutorial_shown", false until set.
 */
package preferences

import com.talnemex.tools.preferences.BooleanPreference

object PlayerTutorialPreference : BooleanPreference("player_tutorial_shown", false)
