package com.talnemex.smartphone.screens.common

/**
 * Only Question can be non-cancelable; Warning and Choice always pass true, and the default is
 * true.
 */
sealed class AlertDialogType(open val cancelable: Boolean = true) {

    /**
     * Every dialog type must supply a dismiss button, even when cancelable is false.
     */
    abstract val dismissButton: DialogButtonInfo

    /**
     * Simplest dialog has text message and single dismiss button.
     * Always decline-able (cancelable). Allows to provide custom button text with [dismissButton].
     */
    data class Warning(
        override val dismissButton: DialogButtonInfo = defaultDismissButton()
    ) : AlertDialogType(cancelable = true)

    /**
     * Alert dialog with confirm and dismiss buttons
     *
     * [isDismissFirst] - if set to 'true' then User can decline dialog (dialog is cancelable)
     * [dismissButton] - custom text and action for cancel button, if not set
     *   default dismiss button is used
     * [confirmButton] - text and action for confirm aka "OK" button.
     */
    data class Question(
        override val dismissButton: DialogButtonInfo = defaultDismissButton(),
        val confirmButton: DialogButtonInfo,
        private val isDismissFirst: Boolean = true
    ) :
        AlertDialogType(cancelable = isDismissFirst) {

        /**
         * Reads isDismissFirst directly, so cancelable always equals it, including after copy().
         */
        override val cancelable: Boolean
            get() = isDismissFirst
    }

    /**
     * Dialog with @param [firstChoice] and @param [secondChoice] buttons with according actions,
     * and a @param [dismissButton]. Always cancelable.
     */
    data class Choice(
        override val dismissButton: DialogButtonInfo,
        val firstChoice: DialogButtonInfo,
        val secondChoice: DialogButtonInfo
    ) : AlertDialogType(cancelable = true)
}
