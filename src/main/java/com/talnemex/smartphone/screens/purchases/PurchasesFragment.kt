/*
 * Shows purchases as a paged vertical list backed by PurchasesViewModel. initView sets up the
 * RecyclerView and asks the view model for more data when scrolling nears the end. observeData
 * binds the page state view and pushes each new content state into the same adapter. The adapter
 * is created lazily, so both methods share one instance.
 */
package com.talnemex.smartphone.screens.purchases

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.features.viewmodels.personal.purchases.PurchasesViewModel
import com.talnemex.smartphone.databinding.FragmentPurchasesBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.createPurchasesAdapter
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.recyclerview.addEndReachedListener
import app.recyclerview.disableItemAnimations
import resources.ViewIds

class PurchasesFragment :
    MvvmDiFragment<FragmentPurchasesBinding, PurchasesViewModel>(
        FragmentPurchasesBinding::inflate,
        PurchasesViewModel::class,
        { PurchasesViewModel() }
    ) {

    override val shouldApplyInsets = false

    // Created on first access in initView, then reused by the collector in observeData.
    private val purchaseAdapter by lazy { createPurchasesAdapter(router) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.recyclerView.apply {
            disableItemAnimations()
            layoutManager = LinearLayoutManager(context)
            // This requests the next page, and the new items arrive later through
            // stateHandler.contentFlow.
            addEndReachedListener { data.handleScrollNearToEnd() }
            attachBottomContentPaddingToRecyclerView()
            adapter = purchaseAdapter
        }
    }

    override fun observeData() {
        super.observeData()
        // The lambda is the page state view's action, and it navigates to the catalog tab.
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, data.stateHandler) {
            findNavController().navigate(ViewIds.tabsCatalog)
        }
        // flowWithLifecycle collects only while the fragment is at least RESUMED and restarts the
        // collection on each resume. collectLatest drops an unfinished submission when a newer
        // state arrives. For example, 20 items with isLoading true submit 21 entries with
        // LoadingItem last, while isLoading false submits just the 20.
        viewScope.launch {
            data.stateHandler.contentFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // A loading footer is appended while more pages are being loaded
                    purchaseAdapter.submitItems(it.items + listOfNotNull(LoadingItem.takeIf { _ -> it.isLoading }))
                }
        }
    }
}
