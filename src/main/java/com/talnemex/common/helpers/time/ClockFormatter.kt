/*
 * Turns a count of seconds into [h:]mm:ss text, showing hours only when nonzero and reusing one
 * shared buffer for every call.
 */
package com.talnemex.common.helpers.time

object ClockFormatter {
    private val buffer = StringBuilder()

    /**
     * Example: 3725 gives minutes 62, hours 1, seconds 5, then minutes 2, so the result is
     * "1:02:05".
     */
    fun formatMinutes(value: Int): String {
        var valueBuf = value
        var minutes = valueBuf / 60
        val hours = minutes / 60
        valueBuf -= minutes * 60
        minutes -= hours * 60

        buffer.setLength(0)
        if (hours > 0) {
            buffer.append(hours).append(':')
        }
        if (minutes < 10) {
            buffer.append('0')
        }
        buffer.append(minutes).append(':')
        if (valueBuf < 10) {
            buffer.append('0')
        }
        buffer.append(valueBuf)
        return buffer.toString()
    }
}
