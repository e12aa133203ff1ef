/*
 * Picks the app's display locale from a saved language, the device locale seen at first use and
 * string-array resources, then applies it to contexts. wrapContext drives this: resolveLocale
 * chooses a tag, and applyLocale builds the wrapped context and sets the process default.
 * saveLanguage and getSavedLanguage share one private preferences file that resolveLocale reads on
 * every wrap.
 */
package app.locale

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.R
import app.util.toLocale
import java.util.Locale

object LocaleManager {

    /**
     * Captured once, before applyLocale calls Locale.setDefault, so later resolutions still see
     * the device locale.
     */
    private val initialSystemLocale: Locale = Locale.getDefault()

    private fun resolveLocale(context: Context): Locale? {
        val prefKey = context.getString(R.string.setting_key_language)
        val persisted = getSavedLanguage(context)
        val systemTag = initialSystemLocale.toLanguageTag()

        // Supported languages; when restricted, the default and saved languages are allowed too
        val translatedLanguages = context
            .resources
            .getStringArray(R.array.additionally_supported_languages)
            .toMutableSet()
            .apply {
                // Extras join only a non-empty list, so an empty resource array keeps the set
                // empty, which matchesSupported treats as allowing any tag.
                if (isNotEmpty()) {
                    addAll(listOf(prefKey, persisted).filter { it.isNotBlank() })
                }
            }

        // The saved language is used only when set and the supported languages are restricted
        val match = when {
            // An empty saved value counts as unset; for example, a saved "de" with a non-empty
            // list gives match "de", and otherwise the system tag is used.
            persisted.isEmpty() || translatedLanguages.isEmpty() -> null
            else -> persisted
        }

        val fallbackTag = match ?: systemTag
        val languageMap = buildLanguageMap(context).takeIf { it.isNotEmpty() }
        // For example, a fallback of "pt-BR" with a map entry pt-BR→pt becomes "pt"; tags absent
        // from the map pass unchanged.
        val mappedFallback = languageMap?.get(fallbackTag) ?: fallbackTag

        return when {
            matchesSupported(mappedFallback, translatedLanguages) -> toLocale(mappedFallback)

            // This is reached only when the tag fails a restricted list, and null is returned when
            // this string is empty too.
            prefKey.isNotEmpty() -> toLocale(prefKey)

            else -> null
        }
    }

    private fun buildLanguageMap(context: Context): Map<String, String> {
        val codesFrom = context.resources.getStringArray(R.array.translated_languages)
        val codesTo = context.resources.getStringArray(R.array.translated_languages_asset_folders)
        // zip stops at the shorter array, and a repeated source code keeps its last pairing.
        return codesFrom.zip(codesTo).toMap()
    }

    /** Wraps the given context with the resolved locale, if there is one */
    @JvmStatic
    fun wrapContext(context: Context): Context {
        return resolveLocale(context)
            ?.let { applyLocale(context, it) }
            ?: context
    }

    fun getSupportedLanguages(context: Context): List<String>? {
        val additions = context.resources.getStringArray(R.array.additionally_supported_languages)
        return if (additions.isEmpty()) null else additions.toList()
    }

    private fun matchesSupported(tag: String, translated: Set<String>): Boolean {
        if (translated.isEmpty()) return true
        // This is a substring test: tag "de" matches entry "de-DE", but "de-AT" does not match
        // "de".
        return translated.any { it.contains(tag) }
    }

    private fun applyLocale(
        context: Context,
        locale: Locale
    ): Context {
        // Changes the default locale for the whole process, not only for the returned context.
        Locale.setDefault(locale)

        val configuration: Configuration = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A blank Configuration acts as a delta, so createConfigurationContext overrides only
            // the locale.
            Configuration().apply {
                setLocale(locale)
                val localeAList = LocaleList(locale)
                LocaleList.setDefault(localeAList)                                    // API 24+
                setLocales(localeAList)
            }
        } else {
            Configuration().apply {                                                         // pre-N
                setLocale(locale)
            }
        }

        return context.createConfigurationContext(configuration)
    }

    @JvmStatic
    fun saveLanguage(value: String, context: Context) {
        val key = context.getString(R.string.setting_key_supported_language)
        writeStringPreference(key, value, context)
    }

    fun getSavedLanguage(context: Context): String {
        val key = context.resources.getString(R.string.setting_key_supported_language)
        // Returns an empty string when nothing is saved or the key holds a non-string value.
        return readStringPreference(context, key, "")
    }

    private fun readStringPreference(context: Context, key: String, default: String): String {
        return try {
            getPreferences(context).getString(key, default) ?: default
        } catch (ignore: ClassCastException) {
            default
        }
    }

    private fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(
            context.packageName + "_preferences",
            Context.MODE_PRIVATE
        )

    private fun writeStringPreference(
        key: String,
        value: String,
        context: Context
    ) {
        val editor = getPreferences(context).edit()

        // An empty key removes the entry; an empty value is stored, and resolveLocale reads it
        // back as unset.
        if (key.isEmpty()) editor.remove(key)
        else editor.putString(key, value)

        // commit writes synchronously, and its success flag is ignored.
        editor.commit()
    }
}
