package kg

import android.view.View
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.content.blocks.CurrentProgramLineItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.smartphone.util.view.updateProgress

/**
 * The live line of the main page: the line's title, the event now on air and how far it has got.
 * A click hands the line to onItemClick.
 */
class CurrentProgramViewHolder(
    itemView: View,
    onItemClick: (CurrentProgramLineItem) -> Unit
) : DiffListViewHolder<CurrentProgramLineItem>(itemView, onItemClick) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val eventName: TextView = itemView.findViewById(R.id.subtitle)
    private val progress: LinearProgressIndicator = itemView.findViewById(R.id.progress)

    override fun bindItem(item: CurrentProgramLineItem) {
        title.text = item.title
        val event = item.eventItem
        eventName.setTextOrHide(event?.name)
        progress.visibility = if (event != null) View.VISIBLE else View.GONE
        progress.updateProgress(event?.startAt, event?.endAt)
    }
}
