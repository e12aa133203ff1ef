/*
 * Returns null for every item, whatever its value.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

object ScreenNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
