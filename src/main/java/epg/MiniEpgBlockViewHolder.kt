package epg

import android.view.View
import com.talnemex.difflist.DiffListViewHolder

/**
 * Holder of the mini EPG block. The blocks page names it among the holders whose items get the
 * grid block offset on both sides; no item of this block is served to the page, so it binds
 * nothing of its own.
 */
class MiniEpgBlockViewHolder(itemView: View) : DiffListViewHolder<Any>(itemView) {
    override fun bindItem(item: Any) = Unit
}
