package extensions

import java.util.Locale

/**
 * The locale as the API expects it in the "locale" parameter: the language code, followed by the
 * country code when there is one, e.g. "en-US" or "ru".
 */
fun Locale.toLocaleCode(): String =
    if (country.isNullOrEmpty()) language else "$language-$country"
