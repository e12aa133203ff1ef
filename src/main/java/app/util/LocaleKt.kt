package app.util

import java.util.Locale

/**
 * Get locale from language tag
 */
fun toLocale(tag: String): Locale {
    // Malformed tags do not throw here; see Locale.forLanguageTag.
    return Locale.forLanguageTag(tag)
}

/**
 * What language tag represents the current [Locale]?
 */
fun Locale.toLanguageTag(): String {
    // The member function takes precedence over this extension, so this delegates to Locale's own
    // toLanguageTag.
    return this.toLanguageTag()
}
