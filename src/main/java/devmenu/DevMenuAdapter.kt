/*
 * Turns the dev menu model into one flat list for a RecyclerView: each channel header is followed
 * by its items, and both kinds use a single row layout. Binding fills in the title and value.
 * Tapping an item row runs its action and rebinds that row in place.
 */
package devmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import devitems.DevItem
import devresources.LayoutIds

/**
 * The dev menu's rows: each channel's title (its category), then its items with their values; a tap runs the
 * item and shows its new value.
 */
class DevMenuAdapter : RecyclerView.Adapter<DevMenuAdapter.Holder>() {

    /**
     * A snapshot taken once, at construction. Channels A with items a1 and a2, and B with b1, give
     * A, a1, a2, B, b1, a count of 5. Later additions need a new adapter.
     */
    private val rows: List<Any> = BlockingOverlayHolder.getInstance().channels().flatMap { channel ->
        listOf<Any>(channel) + channel.items
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutIds.devMenuItem, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val context = holder.itemView.context
        when (val row = rows[position]) {
            is BlockingOverlayHolder.Channel -> {
                // A category of 0 means none was set, so the channel's name is shown.
                holder.title.text = if (row.category != 0) context.getString(row.category) else row.name
                holder.value.visibility = View.GONE
                // Clears any listener left from an item row that this holder showed before.
                holder.itemView.setOnClickListener(null)
            }
            is DevItem -> {
                holder.title.text = row.title(context)
                val value = row.value()
                holder.value.text = value
                holder.value.visibility = if (value == null) View.GONE else View.VISIBLE
                holder.itemView.setOnClickListener {
                    row.run()
                    // Reads the holder's position at click time, so the right row rebinds even if
                    // it moved after binding.
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both ids must exist in the inflated layout; otherwise !! throws when a holder is
         * created.
         */
        val title: TextView = view.findViewById<TextView>(R.id.devItemTitle)!!
        val value: TextView = view.findViewById<TextView>(R.id.devItemValue)!!
    }
}
