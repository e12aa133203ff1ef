/*
 * Returns null for every item, so all payment rows share one content type.
 */
package com.talnemex.smartphone.screens.personal.paymentsHistory

object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
