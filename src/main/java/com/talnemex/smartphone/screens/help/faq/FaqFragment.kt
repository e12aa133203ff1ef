/*
 * Shows a FAQ screen with a scrollable tab row of question platforms above a horizontal pager,
 * where each page lists one platform's question sections. content reads loadingState and platforms
 * from the view model and builds the tabs and pager only when the platform list is non-empty. It
 * also overlays a progress spinner while loading. The tab row and pager share one PagerState, so
 * swiping a page moves the selected tab and tapping a tab animates the pager. Each page requests
 * its sections through getOrLoadSections, and tapping a question navigates to the answer screen
 * with that question.
 */
package com.talnemex.smartphone.screens.help.faq

import ag.AttrIds
import ag.CommonColorResources
import ag.DimenRes
import ag.StringRes
import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.textview.MaterialTextView
import com.talnemex.smartphone.composable.widgets.circularProgress
import com.talnemex.common.content.faq.QuestionPlatform
import com.talnemex.common.content.faq.QuestionSectionItem
import com.talnemex.common.utils.themeColor
import com.talnemex.kotlin.extensions.view.getStringRes
import com.talnemex.kotlin.extensions.view.setTextAppearanceFromAttr
import com.talnemex.libcommonutils.context.resolveThemeColor
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding
import kotlinx.coroutines.launch

/**
 * The dataClass argument ties this screen to FaqViewModel, and every composable below reads it
 * through data.
 */
class FaqFragment :
    ComposeFragment<FaqViewModel>(
        dataClass = FaqViewModel::class
    ) {

    @Composable
    private fun renderPager(state: PagerState, platforms: List<QuestionPlatform>) {
        // Page index n shows platforms[n], so count must stay equal to the list size handed to
        // renderTabRow with the same state.
        HorizontalPager(
            count = platforms.size,
            modifier = Modifier
                .fillMaxSize(),
            state = state
        ) { page ->
            val platform = platforms[page]
            // With initial = null, the first frame of a page has no sections. An empty list is
            // turned into null as well, so in both cases the page stays blank until a non-empty
            // list is emitted.
            val sections =
                data.getOrLoadSections(platform).collectAsState(initial = null).value?.takeIf { it.isNotEmpty() }
            if (sections != null) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentPadding = PaddingValues(
                        bottom = lazyColumnBottomContentPadding()
                    )
                ) {
                    // Keys must be unique within one LazyColumn, so two sections with the same
                    // section.value on one page make Compose throw on a duplicate key.
                    items(
                        count = sections.size,
                        key = {
                            sections[it].section.value
                        },
                    ) {
                        renderSection(sections[it])
                    }
                }
            }
        }
    }

    @Composable
    private fun renderSection(item: QuestionSectionItem) {
        // The section title is drawn in the theme colour, and the section's questions are listed
        // below it.
        Text(
            text = stringResource(item.section.titleRes),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(DimenRes.contentPadding)),
            color = MaterialTheme.colors.themeColor(),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.subtitle1
        )
        item.questions.forEach {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .clickable {
                        // it is the question of this row, captured per iteration, so each row
                        // opens the answer for its own question.
                        router.navigateSafely(FaqFragmentDirections.toFaqAnswer(it))
                    }.padding(dimensionResource(DimenRes.contentPadding)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Round bullet in front of the question text
                Box(modifier = Modifier.padding(top = 4.dp).align(Alignment.Top)) {
                    // The bullet is 8dp, and the outer 4dp top padding lowers it to sit roughly
                    // level with the first text line.
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colors.secondary)
                    )
                }
                // A null questionHtml or a parse that throws both leave text null, so the row
                // shows an empty text view instead of failing. FROM_HTML_MODE_COMPACT keeps block
                // spacing tight, and trim removes leading and trailing whitespace from the result.
                val text: CharSequence? = it.questionHtml?.let { html ->
                    kotlin.runCatching {
                        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
                    }.getOrNull()
                }
                // An Android TextView is used so the Spanned result of fromHtml keeps its
                // formatting. The text is set only in factory, which runs when the view is first
                // created.
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = dimensionResource(DimenRes.contentPadding))
                        .align(Alignment.Top),
                    factory = { context: Context ->
                        MaterialTextView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // Inside apply, a bare text would name the local val, so this.text is
                            // needed to reach the view's property.
                            this.text = text
                            setTextAppearanceFromAttr(AttrIds.questionTextAppearance)
                            // The colour is set after the text appearance because an appearance
                            // can carry its own colour. Applying it second makes questionTextColor
                            // win.
                            setTextColor(context.resolveThemeColor(CommonColorResources.questionTextColor))
                        }
                    },
                )
            }
        }
    }

    @Composable
    private fun renderTabRow(state: PagerState, platforms: List<QuestionPlatform>) {
        // The selected tab follows the pager's current page rather than separate state, which
        // keeps the tabs and pages in step.
        ScrollableTabRow(
            selectedTabIndex = state.currentPage,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.themeColor(),
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(tabPositions[state.currentPage]),
                    color = MaterialTheme.colors.secondary
                )
            },
            tabs = {
                platforms.forEachIndexed { index, item ->
                    val isActive = state.currentPage == index
                    // animateScrollToPage suspends, so it is launched on composeScope. The tab's
                    // selection then updates once currentPage changes.
                    Tab(
                        selected = isActive ,
                        onClick = {
                            composeScope.launch { state.animateScrollToPage(index)}
                            },
                        text = {
                            Text(
                                modifier = Modifier.wrapContentSize()
                                    .padding(dimensionResource(DimenRes.contentPadding)),
                                text = item.name.toUpperCase(LocaleList.current),
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 14.sp,
                                fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium
                            )
                        }
                    )
                }
            }
        )
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // The title is reassigned on every recomposition of content.
        stateToolbarTitle.value = getStringRes(StringRes.faqTitle)
        val loadingState = data.loadingState.collectAsState()
        val platforms = data.platforms.collectAsState()
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // A null or empty platform list shows no tabs or pager, leaving only the possible
            // spinner.
            val platformList = platforms.value?.takeIf { it.isNotEmpty() }
            if (platformList != null) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // The state is remembered inside the non-empty branch. If the list becomes
                    // empty and later refills, the state is recreated and the pager starts again
                    // at page 0.
                    val pagerState = rememberPagerState()
                    renderTabRow(pagerState, platformList)
                    renderPager(pagerState, platformList)
                }
            }
            // The spinner comes after the Column in the Box, so it is drawn on top of the tabs and
            // pages, centred.
            if (loadingState.value) {
                circularProgress(Modifier.wrapContentSize().align(Alignment.Center))
            }
        }
    }
}
