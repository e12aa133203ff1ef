package com.talnemex.smartphone.screens.common

/**
 * Displays button in Dialog
 * @param [text] button text
 * @param [onClick] define button click action
 */
data class DialogButtonInfo(
    val text: String,
    val onClick: () -> Unit
) {
    /**
     * Empty companion lets extensions be declared and called as DialogButtonInfo.name.
     */
    companion object
}
