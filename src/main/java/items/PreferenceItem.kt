package items

import com.talnemex.tools.preferences.StringPreference

/**
 * An options item that shows and edits a text preference under the label [titleRes].
 */
class PreferenceItem(val titleRes: Int, val preference: StringPreference)
