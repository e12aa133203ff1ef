/*
 * Declares a read-only key string that implementers must supply.
 */
package app.security

interface KeyProvider {
    val key: String
}
