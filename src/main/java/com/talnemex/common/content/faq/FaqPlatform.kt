/*
 * Maps platform keys to enum constants, each carrying a string resource for its label, and parse
 * turns a raw key back into a constant.
 */
package com.talnemex.common.content.faq

import com.talnemex.common.StringResources

enum class FaqPlatform(val value: String, val titleRes: Int) {
    ANDROID("android", StringResources.faq_question_label_android),
    IOS("ios", StringResources.faq_question_label_iOS),
    DESKTOP("desktop", StringResources.faq_question_label_desktop),
    SMART_TV("smart_tv", StringResources.faq_question_label_smart_tv),
    WINDOWS_PHONE("windows_phone", StringResources.faq_question_label_windows_phone);

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Android", an unknown key or null all return
         * null.
         */
        fun parse(value: String?): FaqPlatform? =
            FaqPlatform.values().firstOrNull { it.value == value }
    }
}
