/*
 * Returns selected tab titles unchanged and colours the part of unselected titles from the first
 * newline onward grey.
 */
package com.talnemex.smartphone.screens.blocks.sport

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import ag.CommonColorResources
import com.talnemex.common.TvApplication

class TabTitleFormatter {

    companion object {
        fun formatTitle(title: String, selected: Boolean): CharSequence {
            if (selected) return title
            val newlineIndex = title.indexOf('\n')
            return if (newlineIndex != -1) {
                SpannableStringBuilder(title).apply {
                    // Resolved through the application instance on each call, so callers need no
                    // Context.
                    val grey = TvApplication.instance.resources.getColor(CommonColorResources.text_grey)
                    // For example, "Mon\n12" has "\n12" greyed and "Mon" left in the default
                    // colour.
                    setSpan(ForegroundColorSpan(grey), newlineIndex, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                title
            }
        }
    }
}
