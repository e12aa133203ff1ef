/*
 * Remembers the last value passed in and compares each new one with equals. The first call reports
 * INIT, a differing value reports CHANGED, and an equal one reports SAME.
 */
package com.talnemex.common.content

internal class GetDataStatus {
    // Marker meaning no value has been seen yet.
    private object EMPTY

    /**
     * Because a null first value differs from EMPTY, it still yields INIT.
     */
    private var data: Any? = EMPTY

    operator fun invoke(data: Any?): DataStatus {
        return when {
            this.data == EMPTY -> DataStatus.INIT.also {
                this.data = data
            }
            this.data != data -> DataStatus.CHANGED.also {
                this.data = data
            }
            else -> DataStatus.SAME
        }
    }
}
