package devitems

import com.talnemex.tools.preferences.BooleanPreference
import config.ApiConfigProvider

/**
 * The API host in use (ApiConfigProvider); the dev commands "#api" and "#dev-host-set" change it.
 */
class ConfigItem(label: Int, private val provider: ApiConfigProvider) : DevItem(label) {
    override fun value(): String = provider.getValue()
}

/**
 * A switch of the log's verbosity: shows [preference], a tap flips it.
 */
class VerbosityItem(label: Int, private val preference: BooleanPreference) : DevItem(label) {
    override fun value(): String = if (preference.value) "on" else "off"

    override fun run() {
        preference.value = !preference.value
    }
}
