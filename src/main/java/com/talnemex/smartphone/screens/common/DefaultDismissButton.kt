package com.talnemex.smartphone.screens.common

import android.content.res.Resources

/**
 * The dismiss button dialogs get when none is given: the system "Cancel" text, doing nothing on
 * its own (the dialog closes itself).
 */
fun defaultDismissButton(): DialogButtonInfo =
    DialogButtonInfo(Resources.getSystem().getString(android.R.string.cancel)) {}
