package config

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the root URL of the API the app talks to. The application sets the default from the
 * defaultApiConfig string at start; when the system property [PROPERTY] (tv.api.config) is set,
 * its value wins, so runs and tests can point the app at another server, e.g. one on
 * http://127.0.0.1:8080/. Retrofit needs the URL to end in "/".
 */
class ApiConfigProvider private constructor() {

    private val rootUrl = MutableStateFlow(System.getProperty(PROPERTY).orEmpty())

    fun setDefaultValue(value: String) {
        rootUrl.value = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: value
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
