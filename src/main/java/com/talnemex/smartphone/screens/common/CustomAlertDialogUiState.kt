/*
 * Holds the display state of an alert dialog: its type, optional title and message, corner shape
 * and button layout. The default buttons lambda draws ButtonsRow or ButtonsColumn from buttonType
 * and draws nothing for NONE. Equality, hashing and toString cover every constructor property.
 */
package com.talnemex.smartphone.screens.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

class CustomAlertDialogUiState(
    val type: AlertDialogType,
    val title: DialogContent? = null,
    val message: DialogContent? = null,
    val shape: Shape = RoundedCornerShape(27.dp),
    val buttonType: ButtonsContainerType = ButtonsContainerType.ROW,
    val buttons: @Composable (AlertDialogType) -> Unit = { dialogType ->
        when (buttonType) {
            // The dialog type passed to buttons is forwarded unchanged to the chosen container.
            ButtonsContainerType.ROW -> ButtonsRow(dialogType)
            ButtonsContainerType.COLUMN -> ButtonsColumn(dialogType)
            else -> Unit
        }
    }
) : UiState() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is CustomAlertDialogUiState -> false
        type != other.type -> false
        title != other.title -> false
        message != other.message -> false
        shape != other.shape -> false
        buttonType != other.buttonType -> false
        // Lambdas compare by identity, so two states with separately created default buttons
        // lambdas are not equal.
        buttons != other.buttons -> false
        else -> true
    }

    // Combines the fields in the same order as equals; a null title or message contributes 0.
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + shape.hashCode()
        result = 31 * result + buttonType.hashCode()
        result = 31 * result + buttons.hashCode()
        return result
    }

    override fun toString() =
        "CustomAlertDialogUiState(type=$type, title=$title, message=$message, shape=$shape, buttonType=$buttonType, buttons=$buttons)"
}
