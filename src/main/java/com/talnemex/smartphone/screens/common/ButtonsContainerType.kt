/*
 * Chooses dialog button layout: row, column, or no buttons.
 */
package com.talnemex.smartphone.screens.common

enum class ButtonsContainerType {
    ROW, COLUMN, NONE
}
