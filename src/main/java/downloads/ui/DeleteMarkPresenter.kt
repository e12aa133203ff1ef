/*
 * Binds a three-state selection onto a delete-mark ImageView: true shows the checked drawable,
 * false shows the unchecked one.
 */
package downloads.ui

import android.widget.ImageView
import com.talnemex.kotlin.extensions.view.setVisible
import res.DrawableRes

object DeleteMarkPresenter {
    // A null selection hides the mark
    fun bindDeleteMark(selected: Boolean?, deleteMark: ImageView) {
        val showDeleteMark = selected != null

        deleteMark.setVisible(showDeleteMark)
        // The image is only set while the mark is visible, so a hidden mark keeps whatever
        // drawable it had before.
        if (showDeleteMark) {
            deleteMark.setImageResource(
                if (selected == true)
                    DrawableRes.ic_delete_mark_checked
                else
                    DrawableRes.ic_delete_mark_unchecked
            )
        }
    }
}
