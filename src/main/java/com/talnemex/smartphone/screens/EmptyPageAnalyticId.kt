/*
 * Fixed page id supplier whose type matches the pageAnalyticId parameters in this package.
 */
package com.talnemex.smartphone.screens

internal object EmptyPageAnalyticId : () -> String {
    override fun invoke(): String = ""
}
