/*
 * Shows an editable set of collection filters in a Compose dialog and, when the user confirms,
 * publishes the edited set to a parent's filter host. The fragment reads the starting item from
 * its arguments. It keeps the current item in one state and a baseline copy of that item's quick
 * and group lists in two others, and the difference between them marks unsaved edits. Every edit
 * replaces the current item, which redraws the group list and feeds a result-count preview from
 * the host. Confirming writes the item to the host and resets the baseline, while closing with
 * unsaved edits asks first through an alert.
 */
package com.talnemex.smartphone.features.filters.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.dialog.AlertDialogState
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.utils.LoadableValue
import filters.FilterHost
import java.io.Serializable
import res.Dimens
import res.Strings
import res.Styles

/**
 * Must be created through newInstance, because onCreate requires the serialized item in its
 * arguments. A parent fragment implementing FilterDialogParent supplies the host; without one,
 * edits are never previewed or published.
 */
class FiltersDialogFragment : AppCompatDialogFragment() {
    private var filterDialogParent: FilterDialogParent? = null
    private lateinit var dialogsHolder: ScreenDialogsHolder
    /**
     * The current edited item. Every change goes through setFiltersItem with a new value, and that
     * new value is what the snapshot flow and the derived states observe.
     */
    private val filtersItem = mutableStateOf(CollectionFiltersItem())
    /**
     * Baseline quick filters, copied from the item only by syncFilterLists.
     */
    private val quickFilters = mutableStateOf<List<CollectionFilter.Quick>?>(null)
    private val groupFilters = mutableStateOf<List<CollectionFilter.OptionsGroup>?>(null)
    /**
     * True while either list of the current item differs, by equality, from the baseline. This
     * flag drives the confirm button and the unsaved-changes prompt.
     */
    private val filtersChanged = derivedStateOf { quickFilters.value != filtersItem.value.quickFilters || groupFilters.value != filtersItem.value.groupFilters }
    /**
     * Preview count from the host. Loaded(null) means there is no count to show, so the title
     * stays empty until the host emits one.
     */
    private val result = mutableStateOf<LoadableValue<Int?>>(LoadableValue.Loaded(null))

    /**
     * Order matters here. The baseline is taken from the argument item before the host's
     * intermediate filters are applied, so restored intermediate edits count as unsaved changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, Styles.filtersDialogTheme)//theme
        // A missing argument, or one that is not a CollectionFiltersItem, fails here with
        // IllegalArgumentException.
        val filtersItem = requireArguments().getSerializable(STATE_KEY) as? CollectionFiltersItem ?: throw IllegalArgumentException()
        setFiltersItem(filtersItem)
        syncFilterLists()
        // Only a parent fragment is looked up, so when the dialog is shown from an activity this
        // stays null.
        filterDialogParent = parentFragment as? FilterDialogParent
        dialogsHolder = ScreenDialogsHolder(requireActivity(), this)
        // The collect below keeps this coroutine suspended for as long as the preview flow runs.
        // The lifecycle scope cancels it when the fragment is destroyed.
        lifecycleScope.launchWhenCreated {
            filterDialogParent?.filterHost?.let { host ->
                host.intermediateFilters?.let { setFiltersItem(it) }
                // snapshotFlow emits the current item and then each new one, so the host
                // recomputes the count after every edit. Each emitted value is stored through
                // setResult.
                host.previewFilterResultCount(snapshotFlow { this@FiltersDialogFragment.filtersItem.value }).collect { setResult(it) }
            }
        }
    }

    @Composable
    private fun FiltersScreen() {
        // The title shows while a count is loaded or loading. In the loading case the text below
        // resolves to an empty string, so the title stays blank.
        val displayResult by remember {
            derivedStateOf {
                (result.value as? LoadableValue.Loaded<*>)?.value != null || result.value is LoadableValue.Loading
            }
        }
        // Measured height of the confirm button in pixels. It is used as the list's bottom padding
        // so the last group can scroll above the button.
        var fabHeightPx by remember { mutableIntStateOf(0) }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        if (displayResult) {
                            Text(text = (result.value as? LoadableValue.Loaded<*>)?.value?.toString().orEmpty())
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = { onTryClose() }) {
                            // Close goes through onTryClose, the same path as the back key, so
                            // unsaved edits prompt before the dialog is dismissed.
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    },
                    actions = {
                        IconButton(onClick = { setFiltersItem(CollectionFiltersItem(filtersItem.value.id, quickFilters.value.orEmpty() + groupFilters.value.orEmpty())) }) {
                            // The refresh action above rebuilds the item with the same id from the
                            // baseline quick and group lists kept at the last sync.
                            Icon(Icons.Filled.Refresh, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.Transparent,
                    elevation = 0.dp
                )
            },
            floatingActionButton = {
                AnimatedVisibility(
                    visible = filtersChanged.value,
                    enter = fadeIn(tween(300)),
                    exit = fadeOut(tween(300))
                ) {
                    // Shown only while filtersChanged is true, fading in and out over 300 ms.
                    FloatingActionButton(
                        onClick = { applyFilters() },
                        modifier = Modifier.onGloballyPositioned { fabHeightPx = it.size.height }
                    ) {
                        Icon(Icons.Filled.Done, contentDescription = null)
                    }
                }
            },
            floatingActionButtonPosition = FabPosition.Center,
            content = { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .padding(top = 8.dp)
                ) {
                    // Collapsed state of each group, keyed by group name
                    var hiddenBodies by remember { mutableStateOf(emptyMap<String, Boolean>()) }
                    // The padding converts the measured pixel height to dp; for example, 168 px at
                    // a density of 3 gives 56 dp.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = with(LocalDensity.current) { fabHeightPx.toDp() })
                    ) {
                        // Rows come from the current item, not the baseline, so every edit
                        // recomposes the list.
                        items(filtersItem.value.groupFilters.orEmpty()) { item ->
                            // A linked group (a range's lower or upper bound) shows the options that the other bound's
                            // choice leaves, in one row of chips.
                            val group = filtersItem.value.getGroup(item)
                            // Groups start expanded, because a name missing from the map counts as
                            // shown. Groups that share a name also share one collapsed flag.
                            val hidden = hiddenBodies[group.name] ?: false
                            // Both callbacks replace the whole item with the one returned for this
                            // group. That new item feeds the preview flow and filtersChanged.
                            val onOptionSelected = { option: FilterOption -> setFiltersItem(filtersItem.value.onGroupOptionClick(group, option)) }
                            val onClearSelectionClick = { setFiltersItem(filtersItem.value.clearSelectionOnGroup(group)) }
                            // Flips this group's entry, adding it to the map on the first click.
                            val onHideBodyClick = { hiddenBodies = hiddenBodies + (group.name to !hidden) }
                            // Only the body differs between the two kinds of group; both share
                            // GroupHeader and the collapse flag.
                            if (filtersItem.value.isLinked(group)) OptionsGroupedGroupBody(group, hidden, onOptionSelected, onClearSelectionClick, onHideBodyClick)
                            else OptionsGroupBody(group = group, hiddenBody = hidden, onOptionSelected = onOptionSelected, onClearSelectionClick = onClearSelectionClick, onHideBodyClick = onHideBodyClick)
                        }
                    }
                }
            }
        )
    }

    @Composable
    private fun GroupHeader(group: CollectionFilter.OptionsGroup, hiddenBody: Boolean, onArrowClick: () -> Unit, onClearSelectionClick: () -> Unit) {
        // The resources are passed on to GroupHeaderAnimatedContent.
        val resources = LocalContext.current.resources
        // The whole header row toggles collapse, not just the arrow.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 4.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(25))
                .clickable { onArrowClick() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = group.name,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                style = MaterialTheme.typography.subtitle1.copy(
                    fontSize = MaterialTheme.typography.body2.fontSize,
                    fontWeight = FontWeight.Bold,
                    lineHeight = MaterialTheme.typography.body2.lineHeight
                )
            )
            // At 0° (collapsed) the down arrow stays as drawn; at 180° (expanded) it points up.
            // The turn animates over 300 ms.
            val rotation by animateFloatAsState(
                targetValue = if (hiddenBody) 0f else 180f,
                animationSpec = tween(300),
                label = ""
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The clear control appears only while the group has at least one selected option.
                AnimatedVisibility(visible = group.selectedOptions.isNotEmpty()) { GroupHeaderAnimatedContent({ onClearSelectionClick() }, group, resources) }
                Image(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(rotation)
                        .padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 8.dp)
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface)
                )
            }
        }
    }

    /**
     * Lays out the group's options in a flow below its header, animating the body in and out with
     * hiddenBody. crossAxisSpacing defaults to the filterOptionSpacing dimension converted from
     * pixels to dp with the screen density; for example, 24 px at density 3 gives 8 dp.
     */
    @Composable
    private fun OptionsGroupBody(
        group: CollectionFilter.OptionsGroup,
        hiddenBody: Boolean,
        crossAxisSpacing: Dp = with(LocalDensity.current) { resources.getDimension(Dimens.filterOptionSpacing).toDp() },
        onOptionSelected: (FilterOption) -> Unit,
        onClearSelectionClick: () -> Unit,
        onHideBodyClick: () -> Unit
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            GroupHeader(group, hiddenBody, { onHideBodyClick() }, { onClearSelectionClick() })
            AnimatedVisibility(visible = !hiddenBody) {
                OptionsFlowContent(
                    group = group,
                    crossAxisSpacing = crossAxisSpacing,
                    onOptionSelected = onOptionSelected
                )
            }
        }
    }

    /**
     * Same header and collapse behaviour as OptionsGroupBody, but with the body content used for
     * linked groups and no spacing parameter.
     */
    @Composable
    private fun OptionsGroupedGroupBody(
        group: CollectionFilter.OptionsGroup,
        hiddenBody: Boolean,
        onOptionSelected: (FilterOption) -> Unit,
        onClearSelectionClick: () -> Unit,
        onHideBodyClick: () -> Unit
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            GroupHeader(group, hiddenBody, { onHideBodyClick() }, { onClearSelectionClick() })
            AnimatedVisibility(visible = !hiddenBody) {
                OptionsGroupedGroupBodyContent(
                    group = group,
                    onOptionSelected = onOptionSelected
                )
            }
        }
    }

    /**
     * The dialog's whole UI is a single ComposeView hosting FiltersScreen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view lifecycle, so the composition is released
        // when the view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        // MdcTheme maps the current Material Components theme, here the dialog theme set in
        // onCreate, onto the Compose MaterialTheme that supplies typography and colours below.
        setContent { MdcTheme {
            FiltersScreen()
        } }
    }

    override fun onStart() {
        super.onStart()
        isCancelable = true
        // Back is handled by hand and the listener is set again on each start. On the press,
        // onTryClose decides whether to dismiss. Every other back event, such as the release, is
        // consumed, so the dialog's default back handling, which acts on the release, cannot
        // cancel the dialog past the unsaved-changes prompt. Other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> if (keyEvent.action != KeyEvent.ACTION_DOWN) true else onTryClose()
                else -> false
            }
        }
    }

    /**
     * Publishes only through the parent's host. With no parent or host the item goes nowhere, but
     * the dialog still closes.
     */
    private fun applyFilters() {
        filterDialogParent?.filterHost?.filters?.value = filtersItem.value
        // Resetting the baseline here makes filtersChanged false.
        syncFilterLists()
        dismiss()
    }

    /**
     * Returns true when the dialog was dismissed at once, and false when the prompt was shown
     * instead. The key listener passes this back as whether the press was consumed.
     */
    private fun onTryClose(): Boolean =
        if (filtersChanged.value) {
            // After any result, including results that keep the dialog open, the host's
            // intermediateFilters is set to null.
            dialogsHolder.showAlertByState(
                AlertDialogState(
                    title = getString(Strings.unsavedFiltersTitle),
                    message = getString(Strings.unsavedFiltersMessage),
                    positiveButtonText = getString(Strings.unsavedFiltersApply),
                    onResult = {
                        when (it) {
                            AlertDialogState.Result.POSITIVE -> {
                                applyFilters()
                                dismiss()
                            }

                            // A negative answer closes the dialog without publishing, so the edits
                            // are discarded.
                            AlertDialogState.Result.NEGATIVE -> dismiss()
                            else -> Unit
                        }
                        filterDialogParent?.filterHost?.intermediateFilters = null
                    })
            )
            false
        } else {
            dismiss()
            true
        }


    /**
     * The single write point for the current item. Edits, resets and the intermediate restore all
     * go through here.
     */
    private fun setFiltersItem(item: CollectionFiltersItem) {
        filtersItem.value = item
    }

    /**
     * Copies the current item's lists into the baseline; it runs on create and after applying.
     */
    private fun syncFilterLists() {
        setQuickFilters(filtersItem.value.quickFilters)
        setGroupFilters(filtersItem.value.groupFilters)
    }

    private fun setGroupFilters(list: List<CollectionFilter.OptionsGroup>?) {
        groupFilters.value = list
    }

    private fun setQuickFilters(list: List<CollectionFilter.Quick>?) {
        quickFilters.value = list
    }

    /**
     * Called from the preview collector started in onCreate.
     */
    private fun setResult(value: LoadableValue<Int?>) {
        result.value = value
    }

    companion object {
        private const val STATE_KEY = "state_key"
        /**
         * An item that is not Serializable is stored as null, so onCreate then throws.
         */
        fun newInstance(filtersItem: CollectionFiltersItem): FiltersDialogFragment {
            val fragment = FiltersDialogFragment()
            val arguments = Bundle()
            arguments.putSerializable(STATE_KEY, filtersItem as? Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Implemented by the fragment that hosts the dialog; onCreate finds it as the parent fragment.
     */
    interface FilterDialogParent {
        val fragment: Fragment
        val displayState: MutableState<Boolean>
        /**
         * A null host means no preview, no intermediate restore and no publishing.
         */
        val filterHost: FilterHost?

        fun setFilterPlaceholderContent(filterPlaceholder: ComposeView) {
            // The filters row while the screen shows its filters; its filters button opens this dialog.
            filterPlaceholder.setContent { FilterDialogThemeContent(this)() }
        }
    }
}
