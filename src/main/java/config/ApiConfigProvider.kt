package config

import com.talnemex.tools.preferences.StringPreference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the root URL of the API the app talks to. The application sets the default from the
 * defaultApiConfig string at start; when the system property [PROPERTY] (tv.api.config) is set,
 * its value wins, so runs and tests can point the app at another server, e.g. one on
 * http://127.0.0.1:8080/. Retrofit needs the URL to end in "/".
 * A host chosen by the dev commands (#api, #dev-host-set) is kept in a setting and wins over both from then on,
 * until #dev-host-default drops it; the API clients, made once, take it at the next start.
 */
class ApiConfigProvider private constructor() {

    private val rootUrl = MutableStateFlow(System.getProperty(PROPERTY).orEmpty())

    private val devHost by lazy { StringPreference("dev_api_host") }

    private var defaultValue = ""

    fun setDefaultValue(value: String) {
        defaultValue = value
        rootUrl.value = devHost.value.takeIf { it.isNotBlank() }
            ?: System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: value
    }

    fun getValue(): String = rootUrl.value

    fun setValue(value: String) {
        devHost.value = value
        rootUrl.value = value
    }

    fun resetValue() {
        devHost.value = ""
        setDefaultValue(defaultValue)
    }

    companion object {
        const val PROPERTY = "tv.api.config"

        private val instance = ApiConfigProvider()

        @JvmStatic
        fun getInstance() = instance

        val apiRootUrl: StateFlow<String> get() = instance.rootUrl

        val baseUrl: StateFlow<String> get() = instance.rootUrl

        fun baseUrl() = baseUrl
    }
}
