/*
 * Maps FAQ section keys to enum constants with label resources; unlike the platform enum, parsing
 * never yields null.
 */
package com.talnemex.common.content.faq

import com.talnemex.common.StringResources

enum class FaqSection(val value: String, val titleRes: Int) {
    OTHER("general", StringResources.faq_section_other),
    MAIN("main", StringResources.faq_section_main),
    CONTENT("content", StringResources.faq_section_content),
    PAYMENTS("payments", StringResources.faq_section_payments),
    CONTACTS("contacts", StringResources.faq_section_contacts),
    APPLE_TV("apple_tv", StringResources.faq_section_apple_tv),
    ANDROID_TV("android_tv", StringResources.faq_section_android_tv);

    companion object {
        /**
         * parse("payments") gives PAYMENTS, while null, unknown or differently cased keys fall
         * back to OTHER, which itself matches "general".
         */
        fun parse(value: String?) =
            FaqSection.values().firstOrNull { it.value == value } ?: OTHER
    }
}
