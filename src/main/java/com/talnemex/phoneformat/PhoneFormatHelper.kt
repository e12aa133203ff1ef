/*
 * Parses phone numbers with libphonenumber and formats them internationally, using a region code
 * passed in or read from a string resource, where an empty resource means no region. format parses
 * the text, repairs the parsed number in place, then renders it with dashes turned into spaces.
 * When parsing fails, the result is a default number built from the region's country code, or a
 * bare number whose raw input holds only the normalized digits.
 */
package com.talnemex.phoneformat

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.talnemex.smartphone.R
import com.talnemex.utils.TvLog

class PhoneFormatHelper(private val regionCode: String?) {
    constructor(context: Context) : this(context.getString(R.string.phone_region_default)
        .takeIf { it.isNotEmpty() })

    private fun normalizeDigits(input: String?): String {
        if (input == null) {
            return ""
        }
        // Keeps only digits and spaces, so "(12) 3-4" becomes "12 34" and is returned as "+12 34";
        // input with no digits or spaces gives "" rather than "+".
        val result: String = input
            .replace("[^0-9 ]".toRegex(), "")
            .trim { it <= ' ' }
        return if (result.isEmpty()) "" else "+$result"
    }

    private fun formatInternational(number: PhoneNumber): String {
        val fixedNumber = fixNumber(number)
        val internationalFormat =
            PhoneNumberUtil.getInstance().format(fixedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        // A number without a country code formats to "" unless it has both a national number and
        // non-empty raw input.
        return if (fixedNumber.hasCountryCode() || fixedNumber.hasNationalNumber() && fixedNumber.rawInput.isNotEmpty())
            internationalFormat.replace("-", " ")
        else
            ""
    }

    private fun fixNumber(number: PhoneNumber): PhoneNumber {
        with(PhoneNumberUtil.getInstance()) {
            // Without both hasCountryCode() and hasNationalNumber() the number is replaced by the
            // default country template.
            if (!number.hasCountryCode() && !number.hasNationalNumber())
                return defaultNumber

            var result = isPossibleNumberWithReason(number)
            if (result == PhoneNumberUtil.ValidationResult.INVALID_COUNTRY_CODE) {
                // This changes the caller's PhoneNumber in place, and result still holds the
                // earlier reason.
                defaultCountryCodeInt?.let { number.setCountryCode(it) }
            }
            // Drops the last digit while the number is too long, e.g. 1234567890123 becomes
            // 123456789012; the zero check ends the loop once no digits remain.
            while (result == PhoneNumberUtil.ValidationResult.TOO_LONG) {
                val nationalNumber = number.nationalNumber
                if (nationalNumber > 0) {
                    number.setNationalNumber(nationalNumber / 10)
                    result = isPossibleNumberWithReason(number)
                } else {
                    break
                }
            }
            return number
        }
    }

    /**
     * Formats phone number to international format based on default region
     *
     * @param phone phone number in raw format
     * @return formatted phone number
     */
    fun format(phone: String): String = formatInternational(parse(phone))

    fun parse(phone: String): PhoneNumber {
        try {
            return PhoneNumberUtil.getInstance().parse(phone, regionCode)
        } catch (e: NumberParseException) {
            TvLog.errorTaggedThrowable(
                "PhoneFormatHelper", e
            )
            // An unknown country code gives the shared lazily built default number; any other
            // parse error keeps only the normalized digits as raw input.
            if (e.errorType == NumberParseException.ErrorType.INVALID_COUNTRY_CODE) {
                return defaultNumber
            }
            return PhoneNumber().setRawInput(normalizeDigits(phone))
        }
    }

    /**
     * Has only a country code and raw input "+code " when the region is known, and is empty when
     * the region is null.
     */
    private val defaultNumber: PhoneNumber by lazy {
        val countryCode: Int? = defaultCountryCodeInt
        PhoneNumber().also { number ->
            countryCode?.let {
                number.setCountryCode(it)
                number.setRawInput("+$countryCode ")
            }
        }
    }

    val emptyTemplate: String by lazy {
        formatInternational(defaultNumber)
    }

    val defaultCountryCodeInt: Int? by lazy {
        regionCode?.let {
            PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode)
        }
    }
}
