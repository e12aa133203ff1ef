/*
 * Function object that runs the wrapped submit callback on each invocation.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

internal class SubmitButtonAction(private val onSubmitClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSubmitClicked()
    }
}
