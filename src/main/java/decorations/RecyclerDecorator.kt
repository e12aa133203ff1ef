package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Adds item decorations to block lists.
 */
object RecyclerDecorator {

    /**
     * Gives the items whose view holder class is one of models an offset of offset pixels on both
     * sides; other holders are left as they are.
     */
    fun addDecoration(recyclerView: RecyclerView, offset: Int, models: Set<KClass<*>>) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val holder = parent.getChildViewHolder(view) ?: return
                if (holder::class in models) {
                    outRect.left = offset
                    outRect.right = offset
                }
            }
        })
    }
}
