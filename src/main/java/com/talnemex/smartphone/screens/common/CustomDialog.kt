/*
 * Renders app dialogs in Jetpack Compose from a UiState value: CustomDialog first draws the
 * caller's content and then picks one presenter by the state's runtime type, namely an alert
 * dialog, a bottom sheet, a full-screen dialog or popup, or a timed toast. The alert dialogs get
 * their buttons from ConfirmButton and DismissButton, which map each AlertDialogType case onto its
 * DialogButtonInfo entries. A button whose text equals the DEFAULT_TEXT sentinel, as made by
 * defaultAlertDialogButton, is labelled with a string resource instead. Title and message may be
 * plain text or a composable, drawn by the private Title and Text helpers. Which dialog shows is
 * decided by the state passed in, and dismissal is reported back through the callbacks that state
 * carries.
 */
package com.talnemex.smartphone.screens.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.R
import com.talnemex.smartphone.composable.widgets.TextButton
import com.talnemex.smartphone.util.view.resolveColorFromContext
import kotlinx.coroutines.delay

// Button text that is replaced by a default string resource when shown.
private const val DEFAULT_TEXT = "DEFAULT_TEXT"

/**
 * Shows the optional [content] and then the dialog described by [state]:
 * 1. [AlertDialogUiState] - alert dialog with some logic of buttons
 * 2. [CustomAlertDialogUiState] - customized alert dialog
 * 3. [BottomSheetUiState] - bottomSheet
 * 4. [FullScreenUiState] - full screen dialog
 * 5. [FullScreenPopupUiState] - fullscreen popup over the app
 * 6. [AlertToastState] - toast
 */
@Composable
fun CustomDialog(
    state: UiState?,
    content: (@Composable () -> Unit)? = null
) {
    // The content is emitted before the dialog in the same composition, so a null state still
    // shows the content on its own.
    content?.invoke()
    // Branches are tried in order, so a state matching more than one type is shown by the first
    // match; null and any other UiState show nothing.
    when (state) {
        is AlertDialogUiState -> CustomAlertDialog(alertDialogUiState = state)
        is CustomAlertDialogUiState -> CustomAlertDialog(alertDialogUiState = state)
        is FullScreenUiState -> FullscreenDialog(
            backgroundColor = state.backgroundColor,
            content = state.content,
            onDismiss = state.onDismiss
        )

        is FullScreenPopupUiState -> PopupFillScreen(
            backgroundColor = state.backgroundColor,
            content = state.content,
            onDismiss = state.onDismiss
        )

        is BottomSheetUiState -> {
            // isVisible is always true here, so whether the sheet shows depends only on a
            // BottomSheetUiState being passed.
            BottomSheet(
                isVisible = true,
                sheetContent = state.content,
                sheetShape = state.sheetShape,
                dismissOnBackPress = state.dismissOnBackPress,
                dismissOnClickOutside = state.dismissOnClickOutside,
                onDismiss = state.onDismiss
            )
        }
        is AlertToastState ->
            AlertToast(
                content = state.content,
                duration = state.duration,
                onHide = state.onHide
            )

        null -> Unit
        else -> Unit
    }
}

/**
 * Dismissing by back press or outside tap calls the same handler as the type's dismissButton.
 */
@Composable
fun CustomAlertDialog(
    alertDialogUiState: AlertDialogUiState,
) {
    val context = LocalContext.current
    // Shows the dismiss button for true, the confirm button for false
    val Button = @Composable { isDismiss: Boolean ->
        if (isDismiss) {
            DismissButton(
                modifier = Modifier.padding(end = 20.dp),
                type = alertDialogUiState.type
            )
        } else {
            ConfirmButton(
                modifier = Modifier.padding(end = 20.dp),
                type = alertDialogUiState.type
            )
        }
    }
    // The background comes from the colorSecondaryBackground attribute of the current Android
    // theme, resolved through the context rather than from MaterialTheme.
    val secondaryBackground = Color(
        context.resolveColorFromContext(
            R.attr.colorSecondaryBackground
        )
    )

    // The two slots call Button with opposite flags, so cancelable decides the layout: for true
    // the confirm slot holds ConfirmButton and the dismiss slot holds DismissButton; for false the
    // two swap, and DismissButton lands in the confirm slot.
    AlertDialog(
        onDismissRequest = alertDialogUiState.type.dismissButton.onClick,
        title = alertDialogUiState.title?.let { title -> { Title(title) } },
        text = {
            Text(alertDialogUiState.message)
        },
        shape = RoundedCornerShape(16.dp),
        backgroundColor = secondaryBackground,
        confirmButton = {
            Button(!alertDialogUiState.type.cancelable)
        },
        dismissButton = {
            Button(alertDialogUiState.type.cancelable)
        }
    )
}

/**
 * The state supplies its own buttons composable and shape, while the colors come from
 * MaterialTheme.
 */
@Composable
fun CustomAlertDialog(alertDialogUiState: CustomAlertDialogUiState) {
    val contentColor = MaterialTheme.colors.onBackground
    val backgroundColor = MaterialTheme.colors.surface

    // The buttons slot replaces the confirm and dismiss slots; ButtonsRow and ButtonsColumn take
    // the same AlertDialogType and can serve as the state's lambda.
    AlertDialog(
        onDismissRequest = alertDialogUiState.type.dismissButton.onClick,
        title = alertDialogUiState.title?.let { title -> { Title(title) } },
        text = { Text(alertDialogUiState.message) },
        buttons = { alertDialogUiState.buttons(alertDialogUiState.type) },
        shape = alertDialogUiState.shape,
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

/**
 * Each button gets weight 1f, so the two split the row width equally.
 */
@Composable
fun ButtonsRow(type: AlertDialogType) {
    Row {
        // When cancelable is true the order is dismiss then confirm, otherwise confirm then
        // dismiss; a type that neither button handles leaves the row empty.
        if (type.cancelable) {
            DismissButton(modifier = Modifier.weight(1f), type = type)
            ConfirmButton(modifier = Modifier.weight(1f), type = type)
        } else {
            ConfirmButton(modifier = Modifier.weight(1f), type = type)
            DismissButton(modifier = Modifier.weight(1f), type = type)
        }
    }
}

/**
 * Stacks the buttons right-aligned, with confirm above dismiss.
 */
@Composable
fun ButtonsColumn(type: AlertDialogType) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp, end = 16.dp),
        horizontalAlignment = Alignment.End
    ) {
        ConfirmButton(type = type)
        DismissButton(type = type)
        // For Choice, ConfirmButton and DismissButton already show firstChoice and secondChoice,
        // so this adds a third button from dismissButton, labelled with the cancel string when its
        // text is the sentinel.
        if (type is AlertDialogType.Choice) {
            val onClick = type.dismissButton.onClick
            val text = type.dismissButton.text.takeIf { it != DEFAULT_TEXT }
            TextButton(
                text = text ?: stringResource(R.string.cancel),
                onClick = onClick
            )
        }
    }
}

/**
 * Question uses its dismissButton with the cancel string as fallback, Choice uses secondChoice
 * with its text as given, and every other type draws nothing.
 */
@Composable
fun DismissButton(
    modifier: Modifier = Modifier,
    type: AlertDialogType
) {
    when (type) {
        is AlertDialogType.Question -> {
            val onClick = type.dismissButton.onClick
            // takeIf turns the sentinel into null, so the elvis picks the resource string; for
            // example defaultAlertDialogButton() carries DEFAULT_TEXT, and the label becomes
            // R.string.cancel.
            val text = type.dismissButton.text.takeIf { it != DEFAULT_TEXT }
            AlertDialogTextButton(
                modifier = modifier,
                onClick = onClick,
                text = text ?: stringResource(R.string.cancel)
            )
        }

        is AlertDialogType.Choice -> {
            AlertDialogTextButton(
                modifier = modifier,
                onClick = type.secondChoice.onClick,
                text = type.secondChoice.text
            )
        }

        else -> Unit
    }
}

/**
 * Warning takes its single button from dismissButton with an OK fallback, Question uses
 * confirmButton and Choice uses firstChoice, both with their text as given; other types draw
 * nothing.
 */
@Composable
fun ConfirmButton(
    modifier: Modifier = Modifier,
    type: AlertDialogType
) {
    when (type) {
        is AlertDialogType.Warning -> {
            val onClick = type.dismissButton.onClick
            val text = type.dismissButton.text.takeIf { it != DEFAULT_TEXT }
            AlertDialogTextButton(
                modifier = modifier,
                onClick = onClick,
                text = text ?: stringResource(R.string.ok)
            )
        }

        is AlertDialogType.Question -> {
            AlertDialogTextButton(
                modifier = modifier,
                onClick = type.confirmButton.onClick,
                text = type.confirmButton.text
            )
        }

        is AlertDialogType.Choice -> {
            AlertDialogTextButton(
                modifier = modifier,
                onClick = type.firstChoice.onClick,
                text = type.firstChoice.text
            )
        }

        else -> Unit
    }
}

/**
 * Background of the AlertToast bar.
 */
private val overlayColor = Color(0xFF1A73E8)

/**
 * The outer Box paints the background in the host layout. The Dialog window, freed from the
 * platform width by usePlatformDefaultWidth = false, fills the screen with a Surface of the same
 * color.
 */
@Composable
fun FullscreenDialog(
    content: (@Composable () -> Unit)?,
    backgroundColor: Color? = null,
    onDismiss: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor ?: MaterialTheme.colors.background)
    ) {
        // Back press and outside taps keep the DialogProperties defaults and go to onDismiss; when
        // that is null, nothing happens and the dialog stays until the state changes.
        Dialog(
            onDismissRequest = { onDismiss?.invoke() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // The dialog window must not dim what lies behind it
            (LocalView.current.parent as DialogWindowProvider).window.setDimAmount(0f)
            // The background fallback is resolved the same way for the Box, the Surface modifier
            // and the Surface color, so all three match.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor ?: MaterialTheme.colors.background),
                color = backgroundColor ?: MaterialTheme.colors.background
            ) {
                content?.invoke()
            }
        }
    }
}

/**
 * Defaults the text to end alignment, so every dialog button built here shares it.
 */
@Composable
private fun AlertDialogTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textAlign: TextAlign = TextAlign.End
) {
    TextButton(
        modifier = modifier,
        text = text,
        textAlign = textAlign,
        onClick = onClick
    )
}

/**
 * Composable that displays content as bottom sheet popup
 *
 * @param sheetContent that will be shown in the sheet.
 * @param isVisible passes visibility status to control sheet dialog visibility
 * @param sheetShape The shape for the content
 * @param sheetElevation The elevation for the content
 * @param sheetBackgroundColor The background color for the content
 * @param sheetContentColor The preferred content color provided by this content to its children.
 * Defaults to the matching content color for [sheetBackgroundColor], or if that is not a color from the
 * theme, this will keep the same value set above this BottomSheet.
 * @param dismissOnBackPress property for platform dialog that passes if can dismiss on back press
 * @param dismissOnClickOutside property for platform dialog that passes if can dismiss on click outside
 * @param onDismiss passes action when the sheet is dismissed
 */
@Composable
fun BottomSheet(
    sheetContent: (@Composable () -> Unit)?,
    isVisible: Boolean,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismiss: (() -> Unit)? = null
) {

    // Returning before Dialog leaves the window out of composition, so switching to false closes
    // it.
    if(!isVisible) return

    // The flags pass straight through, so with the defaults of false neither back press nor an
    // outside tap dismisses. Full width lets the sheet reach the screen's bottom edge.
    Dialog(
        onDismissRequest = { onDismiss?.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // The box fills the dialog window, so a tap anywhere on it counts as outside the sheet;
        // the clickable is disabled when dismissOnClickOutside is false.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .clickable(enabled = dismissOnClickOutside) {
                    onDismiss?.invoke()
                }
        ) {
            // Pinning the Surface to the bottom center of the full-window box gives the sheet its
            // position.
            Surface(
                modifier = Modifier.align(Alignment.BottomCenter),
                shape = sheetShape,
                color = sheetBackgroundColor,
                contentColor = sheetContentColor,
                elevation = sheetElevation
            ) {
                sheetContent?.invoke()
            }
        }
    }
}

/**
 * focusable lets the popup take key input, and excludeFromSystemGesture removes its area from
 * system gestures. With back press and outside-click dismissal turned off, those gestures do not
 * call onDismiss.
 */
@Composable
fun PopupFillScreen(
    content: (@Composable () -> Unit)?,
    backgroundColor: Color? = null,
    onDismiss: (() -> Unit)? = null,
) {
    Popup(
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            excludeFromSystemGesture = true
        )
    ) {
        // The content is centered; with a null backgroundColor the area behind the popup shows
        // through.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor ?: Color.Transparent)
        ) {
            content?.invoke()
        }
    }
}

/**
 * A null title draws nothing. Text uses h5, onBackground and the content's own textAlign, and a
 * composable title is invoked as is.
 */
@Composable
private fun Title(title: DialogContent?) {
    if (title != null) {
        when (title) {
            is DialogContent.TextContent -> Text(
                text = title.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = MaterialTheme.colors.onBackground,
                textAlign = title.textAlign,
                style = MaterialTheme.typography.h5
            )
            is DialogContent.ComposableContent -> title.content()
            else -> Unit
        }
    }
}

/**
 * Message counterpart of Title, with subtitle1 and default alignment. It overloads Text by
 * parameter type, so the inner call with a String resolves to the Material Text, while
 * Text(message) in the alert dialogs resolves here.
 */
@Composable
private fun Text(message: DialogContent?) {
    if (message != null) {
        when (message) {
            is DialogContent.TextContent -> Text(
                text = message.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.subtitle1
            )
            is DialogContent.ComposableContent -> message.content()
            else -> Unit
        }
    }
}

/**
 * Only TextContent is drawn; any other content shows nothing, but it still times out and calls
 * onHide.
 */
@Composable
fun AlertToast(content: DialogContent?, duration: Long, onHide: () -> Unit) {
    var isVisible by remember { mutableStateOf(true) }

    if (content is DialogContent.TextContent) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomStart
        ) {
            // Modifier order matters here: the first padding is an outer margin, the clip then
            // rounds the colored background, and the second padding insets the text inside it.
            Text(
                text = content.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp, bottom = 20.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(overlayColor)
                    .padding(horizontal = 16.dp, vertical = 15.dp),
                color = MaterialTheme.colors.surface,
                style = MaterialTheme.typography.body1
            )
        }
    }

    // Hides the toast once the duration has passed
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit starts once when the toast enters composition, so a later
        // duration or onHide is not picked up. delay counts milliseconds, so 3000 hides the toast
        // after three seconds. Leaving composition earlier cancels the coroutine, and onHide is
        // then never called.
        delay(duration)
        isVisible = false
        onHide()
    }
}

/**
 * Builds a button that carries the DEFAULT_TEXT sentinel, and a null onClick becomes a no-op. The
 * resource fallback applies only where dismissButton text is checked with takeIf; firstChoice,
 * secondChoice and confirmButton texts are shown as given.
 */
fun defaultAlertDialogButton(onClick: (() -> Unit)? = null): DialogButtonInfo =
    DialogButtonInfo(DEFAULT_TEXT, onClick ?: {})

/**
 * Shows the optional [content] and then the dialog described by [uiState]; see [CustomDialog].
 */
@Composable
fun customDialog(
    uiState: UiState?,
    content: (@Composable () -> Unit)? = null
) = CustomDialog(uiState, content)

/**
 * Shows the alert dialog described by [uiState].
 */
@Composable
fun alertDialogFromUiState(uiState: AlertDialogUiState) = CustomAlertDialog(uiState)
