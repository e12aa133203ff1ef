/*
 * Shows one person's screen as a list: the person item comes first, followed by horizontal card
 * blocks. The view model is built from the person id in the fragment arguments. initView sets up
 * the toolbar and the list, and observeData connects the page state view. Each content emission
 * received while resumed replaces the adapter items, and the first one also attaches the adapter
 * and sends the page event.
 */
package com.talnemex.smartphone.screens.persons

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.recyclerview.disableItemAnimations
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.ResourceType
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.actors.BlockPersonCards
import com.talnemex.common.content.actors.PersonItem
import com.talnemex.common.content.actors.PersonViewModel
import com.talnemex.difflist.DiffAdapter
import app.ui.binding.ComposeOnlyBinding
import app.ui.binding.ConstraintItemBinding
import com.talnemex.smartphone.databinding.FragmentPersonBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.cards.CardsFragmentArgs
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import res.LayoutIds
import res.ViewIds
import toothpick.ktp.KTP

class PersonFragment : MvvmDiFragment<FragmentPersonBinding, PersonViewModel>(
    FragmentPersonBinding::inflate,
    PersonViewModel::class,
    { bundle ->
        val args = PersonArgs.fromBundle(bundle)
        /**
         * PersonArgs reads the person id from the fragment's argument bundle before the view model
         * exists.
         */
        PersonViewModel(KTP.openRootScope(), args.personId)
    }
) {
    private val adapter = DiffAdapter.create {
        register<PersonItem>(LayoutIds.item_person, true) {
            PersonViewHolder(ComposeOnlyBinding.bind(it))
        }
        register<BlockPersonCards>(LayoutIds.item_person_cards_block, false) {
            // The block callback opens the full cards screen for that block, titled with its name
            // and limited to this person through data.id.
            RowBlockViewHolder(
                ConstraintItemBinding.bind(it),
                createHorizontalCardsAdapter(router)
            ) { block ->
                router.navController.navigate(
                    ViewIds.destinationCards,
                    CardsFragmentArgs(
                        title = block.name,
                        type = CardsType.PersonCards(data.id),
                        cardsContext = block.cardsContext,
                        contentTypes = block.type.contentTypes.toTypedArray(),
                        false
                    ).toBundle()
                )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { navigateBack() }
            list.layoutManager = LinearLayoutManager(context)
            list.attachBottomContentPaddingToRecyclerView()
            list.disableItemAnimations()
        }
    }

    override fun observeData() {
        super.observeData()
        binding.pageStateView.bindToLifecycle(
            viewLifecycleOwner,
            data.stateHandler
        )

        // Only BlockPersonCards blocks are kept. For example, blocks [cardsA, other, cardsB]
        // produce [personItem, cardsA, cardsB].
        data.stateHandler.contentFlow.collectWhenResumed { state ->
            adapter.setItems(
                listOf(
                    state.personItem,
                    *state.blocks.filterIsInstance<BlockPersonCards>().toTypedArray()
                )
            )
            // The identity check means each list view gets the adapter, and the page analytics
            // event is sent, only on its first content emission; later emissions just update the
            // items.
            if (binding.list.adapter !== adapter) {
                binding.list.adapter = adapter
                AnalyticsSender.sendEvent(
                    AnalyticEvents.page(ResourceType.PERSON, state.personItem.slug)
                )
            }
        }
    }

    // Supplies this layout's toolbar to the base fragment.
    override val toolbar: Toolbar
        get() = binding.toolbar
}
