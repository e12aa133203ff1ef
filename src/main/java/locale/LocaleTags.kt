package locale

import java.util.Locale

/** A saved language ("en", "ru", "pt-BR") as a Locale; the settings screen names each supported language by it. */
fun String.toLocale(): Locale = Locale.forLanguageTag(this)
