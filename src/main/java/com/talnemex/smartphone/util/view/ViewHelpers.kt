/*
 * View helpers for toolbar marquee titles, child dialog fragments and a time-based progress
 * indicator. Each indicator keeps one updater in its tag; it is created on first use and is
 * started or stopped as the indicator's parent attaches to or detaches from the window.
 */
package com.talnemex.smartphone.util.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.kotlin.extensions.view.children
import com.talnemex.kotlin.extensions.view.hideKeyboard
import java.util.Date

fun Toolbar.enableToolbarMarquee() {
    children.forEach { child ->
        if (child is TextView) {
            child.ellipsize = TextUtils.TruncateAt.MARQUEE
            // A marquee scrolls only while the text view is selected or focused, and a repeat
            // limit of -1 repeats indefinitely.
            child.isSelected = true
            child.marqueeRepeatLimit = -1
        }
    }
}

fun LinearProgressIndicator.updateProgress(from: Date?, to: Date?) {
    val updater = getOrCreateUpdater()
    updater.setTimeRange(from?.time, to?.time)
    updater.startUpdating()
}

fun LinearProgressIndicator.resetProgress() {
    val updater = tag as? Updater
    if (updater != null) {
        updater.setTimeRange(null, null)
        updater.stop()
        // INVISIBLE keeps the bar's layout space. Nothing happens if no updater was ever attached.
        visibility = View.INVISIBLE
    }
}

fun Fragment.commitFragmentIfAbsent(fragment: DialogFragment, tag: String): Int {
    val transaction = childFragmentManager

    // Returns the commit id when the fragment is added, or -1 when a fragment with this tag
    // already exists, so repeated calls do not add duplicates.
    return if (transaction.findFragmentByTag(tag) == null) {
        // Hide keyboard before adding the fragment
        view?.hideKeyboard()
        transaction
            .beginTransaction()
            .add(fragment, tag)
            .commit()
            .also { transaction.executePendingTransactions() }
    } else {
        -1
    }
}

fun LinearProgressIndicator.getOrCreateUpdater(): Updater =
    tag as? Updater ?: attachUpdater()

fun LinearProgressIndicator.attachUpdater(): Updater {
    val updater = Updater(this)
    tag = updater
    (parent as View?)?.addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                updater.startUpdating()
            }

            override fun onViewDetachedFromWindow(v: View) {
                updater.stop()
            }
        },
    )
    return updater
}
