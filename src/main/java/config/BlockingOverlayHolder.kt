package config

/**
 * The string resource that tells one build overlay from another (its text differs between
 * them); CacheHelper mixes it into the name of the cache directory.
 */
object BlockingOverlayHolder {
    val resId: Int = com.talnemex.smartphone.R.string.appName
}
