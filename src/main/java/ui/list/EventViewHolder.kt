/*
 * Defines a list view holder that binds nothing and passes its optional click handler up to the
 * base class.
 */
package ui.list

import android.view.View
import com.talnemex.difflist.DiffListViewHolder

class EventViewHolder<T : Any>(itemView: View, onClick: ((T) -> Unit)? = null) : DiffListViewHolder<T>(itemView, onClick) {
    override fun bindItem(item: T) {
    }
}
