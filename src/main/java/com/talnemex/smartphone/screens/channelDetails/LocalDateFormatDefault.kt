/*
 * Default factory that throws IllegalStateException, so reading LocalDateFormat without a provided
 * value fails immediately.
 */
package com.talnemex.smartphone.screens.channelDetails

import java.text.DateFormat

private object LocalDateFormatDefault : () -> DateFormat {
    override fun invoke(): DateFormat {
        error("CompositionLocal LocalDateFormat not present")
    }
}
