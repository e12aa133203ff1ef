package ui.list

import androidx.recyclerview.widget.GridLayoutManager
import com.talnemex.difflist.DiffAdapter

class AdapterSpanSizeLookup(private val layoutManager: GridLayoutManager, private val adapter: DiffAdapter) :
    GridLayoutManager.SpanSizeLookup() {

    init {
        // Span indexes are cached, so call invalidateSpanIndexCache when isFullWidth changes for
        // existing positions.
        isSpanIndexCacheEnabled = true
    }

    // Full-width items take the whole row, all others a single span.
    override fun getSpanSize(position: Int): Int {
        val isFullWidth = adapter.isFullWidth(position)
        return if (isFullWidth) layoutManager.spanCount else 1
    }

    companion object
}
