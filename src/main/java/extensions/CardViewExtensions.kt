package extensions

import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.content.Progress
import com.talnemex.kotlin.extensions.view.setTextOrHide
import widgets.bindProgress

/**
 * Shows the watch progress of a card; no progress, or a zero one, hides the indicator.
 */
fun LinearProgressIndicator.showProgress(progress: Progress?) {
    isVisible = progress != null && !progress.isZero
    if (progress != null) {
        bindProgress(progress)
    }
}

/**
 * Shows a card tag (age rating, content tag); no tag hides the view.
 */
fun TextView.showTag(tag: String?) = setTextOrHide(tag)
