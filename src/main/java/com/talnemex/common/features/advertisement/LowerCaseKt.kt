/*
 * Lowercases text with English locale rules, independent of the device's default locale.
 */
package com.talnemex.common.features.advertisement

import java.util.Locale

fun lowerCase(value: String): String = toLowerCaseEnglish(value)

private fun toLowerCaseEnglish(value: String): String = value.lowercase(Locale.ENGLISH)
