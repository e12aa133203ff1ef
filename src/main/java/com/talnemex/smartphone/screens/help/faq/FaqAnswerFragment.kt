/*
 * Shows one FAQ entry on a vertically scrolling screen: a bullet and the question on one row, with
 * the answer below it. Both texts are HTML strings from the view model's data. Each is parsed into
 * styled text and shown in a Material text view inside Compose, with tappable links. The view
 * model is built from the question in the navigation arguments.
 */
package com.talnemex.smartphone.screens.help.faq

import ag.AttrIds
import ag.CommonColorResources
import ag.DimenRes
import ag.StringRes
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.google.android.material.textview.MaterialTextView
import com.talnemex.kotlin.extensions.view.setTextAppearanceFromAttr
import com.talnemex.kotlin.extensions.view.stringById
import com.talnemex.libcommonutils.context.resolveThemeColor
import com.talnemex.smartphone.screens.base.ComposeFragment

/**
 * The factory ignores its first parameter and requires the arguments bundle. A null bundle throws
 * a NullPointerException before any view model exists.
 */
class FaqAnswerFragment : ComposeFragment<FaqAnswerViewModel>(
    FaqAnswerViewModel::class,
    { _, bundle -> FaqAnswerViewModel(FaqAnswerFragmentArgs.fromBundle(bundle!!).question) }
) {
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Set on every composition of this content, so the toolbar shows the FAQ title whenever
        // the screen is drawn.
        stateToolbarTitle.value = stringById(StringRes.faqTitle)
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            // The row takes the content padding on every side. The question view adds the same
            // padding only at its start, which sets it apart from the bullet.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(DimenRes.contentPadding))
            ) {
                // bullet marker in front of the question
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.secondary)
                        .align(Alignment.CenterVertically)
                )
                val questionHtml = data.question.questionHtml
                // A parse exception is caught and yields null, which leaves the question view
                // empty instead of crashing the screen. Trimming removes leading and trailing
                // whitespace, such as line breaks that compact mode may leave after block
                // elements.
                val questionSpannable = runCatching {
                    HtmlCompat.fromHtml(questionHtml, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
                }.getOrNull()
                // The factory builds the text view once, when it first enters the composition, so
                // text and styling are applied only at creation.
                AndroidView(
                    factory = { context ->
                        MaterialTextView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            text = questionSpannable
                            linksClickable = true
                            // Without this movement method, link spans parsed from the HTML would
                            // not react to taps.
                            movementMethod = LinkMovementMethod.getInstance()
                            // The appearance is applied first, so the theme color set next
                            // overrides any color the appearance carries.
                            setTextAppearanceFromAttr(AttrIds.questionTextAppearance)
                            setTextColor(context.resolveThemeColor(CommonColorResources.questionTextColor))
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(
                            start = dimensionResource(DimenRes.contentPadding),
                        )
                )
            }
            // A null answer skips parsing and leaves the answer view empty, as a parse failure
            // does.
            val answerSpannable = data.question.answerHtml?.let { answerHtml ->
                runCatching {
                    HtmlCompat.fromHtml(answerHtml, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
                }.getOrNull()
            }
            // Unlike the question view, this view sits directly in the column and takes the
            // content padding on every side.
            AndroidView(
                factory = { context ->
                    MaterialTextView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        text = answerSpannable
                        linksClickable = true
                        movementMethod = LinkMovementMethod.getInstance()
                        setTextAppearanceFromAttr(AttrIds.answerTextAppearance)
                        setTextColor(context.resolveThemeColor(CommonColorResources.answerTextColor))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(dimensionResource(DimenRes.contentPadding))
            )
        }
    }

}
