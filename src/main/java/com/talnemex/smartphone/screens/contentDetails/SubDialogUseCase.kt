package com.talnemex.smartphone.screens.contentDetails

import android.content.res.Resources
import com.talnemex.common.content.ContentType
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import java.text.DateFormat
import java.util.Date

/**
 * The dialog shown before watching a rented content whose rent starts with watching: it tells
 * until [date] the content is available; [onOk] closes it, [onWatch] starts watching.
 */
fun createSubDialogUseCase(
    context: Resources,
    contentType: ContentType,
    date: Date,
    onOk: () -> Unit,
    onWatch: () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Question(
        dismissButton = DialogButtonInfo(context.getString(R.string.sub_dialog_ok), onOk),
        confirmButton = DialogButtonInfo(context.getString(R.string.sub_dialog_watch), onWatch),
    ),
    title = DialogContent.TextContent(
        context.getString(
            if (contentType == ContentType.MOVIES) R.string.sub_dialog_title_movie else R.string.sub_dialog_title_series
        )
    ),
    message = DialogContent.TextContent(
        context.getString(R.string.sub_dialog_message, DateFormat.getDateInstance().format(date))
    ),
)
