/*
 * Drives a description panel that shows either a short text view alone or a full text view plus a
 * non-scrolling list of detail rows. The constructor sets up the list and, when expandable, a
 * click toggle on the layout. bind fills both text views, fills the list when info is present,
 * then applies visibility. Visibility changes only in bind and in the toggle, so the panel keeps
 * its layout defaults until bind is first called.
 */
package com.talnemex.smartphone.screens.contentDetails.holders

import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import databinding.DescriptionPanelBinding
import app.ui.binding.ItemInfoDetailBinding

import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.contentDetails.InfoDetailItem
import com.talnemex.common.content.contentDetails.getDetailsList
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.util.view.UntouchableRecyclerView

import androidx.recyclerview.widget.LinearLayoutManager

import app.recyclerview.disableItemAnimations

import com.talnemex.smartphone.R

import app.rating.InfoDetailItemViewHolder

class VodContentDescriptionHolder(binding: DescriptionPanelBinding, private val expandable: Boolean) {
    private val detailsAdapter = DiffAdapter.create {
        register<InfoDetailItem>(R.layout.item_info_detail) {
            InfoDetailItemViewHolder(ItemInfoDetailBinding.bind(it))
        }
    }
    private val descriptionLayout: LinearLayoutCompat = binding.description
    private val fullDescriptionView: TextView = binding.fullDescription
    private val shortDescriptionView: TextView = binding.shortDescription
    private val detailsRecyclerView: UntouchableRecyclerView = binding.detailsRecyclerView
    /**
     * Non-expandable panels start expanded and stay so, since no click listener is registered for
     * them.
     */
    private var expanded: Boolean = !expandable

    init {
        if (expandable) {
            descriptionLayout.setOnClickListener {
                expanded = !expanded
                updateVisibility()
            }
        }
        // Nested scrolling is turned off so the list does not scroll on its own inside the panel.
        detailsRecyclerView.setNestedScrollingEnabled(false)
        detailsRecyclerView.setHasFixedSize(false)
        val context = detailsRecyclerView.context
        detailsRecyclerView.setLayoutManager(LinearLayoutManager(context))
        detailsRecyclerView.disableItemAnimations()
        detailsRecyclerView.setAdapter(detailsAdapter)
    }

    private fun updateVisibility() {
        // 0 is View.VISIBLE and 8 is View.GONE, and the short view always takes the opposite state
        // to the other two.
        this.fullDescriptionView.setVisibility(if (this.expanded) 0 else 8)
        this.detailsRecyclerView.setVisibility(if (this.expanded) 0 else 8)
        this.shortDescriptionView.setVisibility(if (this.expanded) 8 else 0)
    }

    fun bind(string: String, info: BaseVodInfo?) {
        this.fullDescriptionView.setText(string)
        this.shortDescriptionView.setText(string)
        // A null info leaves the items from the previous bind in the list.
        if (info != null) {
            this.detailsAdapter.setItems(info.getDetailsList())
        }
        updateVisibility()
    }
}
