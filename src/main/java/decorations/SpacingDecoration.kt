package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Spaces list items: every item gets half the spacing on each side, so neighbours end up one full
 * spacing apart. Items shown by one of the excluded holder classes get no spacing.
 */
class SpacingDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val excludedHolders: Set<KClass<out RecyclerView.ViewHolder>>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        if (holder != null && holder::class in excludedHolders) return
        outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2)
    }

    companion object {
        fun attach(
            recyclerView: RecyclerView,
            spacing: Int,
            excludedHolders: Set<KClass<out RecyclerView.ViewHolder>> = emptySet()
        ) = attach(recyclerView, spacing, spacing, excludedHolders)

        fun attach(
            recyclerView: RecyclerView,
            horizontalSpacing: Int,
            verticalSpacing: Int,
            excludedHolders: Set<KClass<out RecyclerView.ViewHolder>>
        ) {
            recyclerView.addItemDecoration(SpacingDecoration(horizontalSpacing, verticalSpacing, excludedHolders))
        }
    }
}
