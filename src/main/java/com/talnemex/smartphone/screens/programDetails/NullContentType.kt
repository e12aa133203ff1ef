package com.talnemex.smartphone.screens.programDetails

// No content type: every event row is treated as the same kind of item.
object NullContentType : Function1<Any?, Nothing?> {

    /**
     * Returning null for every item lets all rows share a single reuse pool.
     */
    override fun invoke(item: Any?): Nothing? = null
}
