package app.security

/**
 * Supplies a key as a plain string.
 */
interface KeyProvider {
    fun getKey(): String
}
