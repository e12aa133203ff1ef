package config

/**
 * Build and run configuration values by key. A value is set for a run with the system property
 * "tv.config.<key>" (e.g. -Dtv.config.device=stb); a key without one has no value.
 */
object ConfigStore {

    private const val PROPERTY_PREFIX = "tv.config."

    @JvmStatic
    fun get(key: String): String? = System.getProperty(PROPERTY_PREFIX + key)?.takeIf { it.isNotEmpty() }
}
