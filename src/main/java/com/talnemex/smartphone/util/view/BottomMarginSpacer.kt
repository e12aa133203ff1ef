/*
 * Turns the main activity's bottom-inset and bottom-bar state into a bottom margin, for a spacer
 * view and for RecyclerView padding. bindBottomContentPadding reports a margin right away from the
 * current flow values. While the view is attached, it collects the flows and reports again on each
 * change, and detaching cancels that collection. The spacer uses the margin as its layout height,
 * and the RecyclerView helper adds it to its original bottom padding.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ActivityHolder
import com.talnemex.kotlin.extensions.view.setPaddings
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainActivity
import kotlin.reflect.safeCast
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A 1-pixel-wide view whose height follows the reported bottom margin.
 */
class BottomMarginSpacer @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    style: Int = 0,
    theme: Int = 0
) : View(context, set, style, theme) {

    private var bottomMargin = 0
    private val insetsEnabled: Boolean

    init {
        val array = context.obtainStyledAttributes(set, R.styleable.BottomMarginSpacer, style, 0)
        // The styled attribute defaults to false and is passed on as isImeAlso, which picks the
        // inset flow to follow.
        insetsEnabled = array.getBoolean(R.styleable.BottomMarginSpacer_insetsEnabled, false)
        array.recycle()
        // The first report runs synchronously during init, usually before layoutParams exist. In
        // that case applyLayoutParams skips it, and the stored margin is applied when the parent
        // later assigns params.
        attachBottomContentPadding(this, insetsEnabled) { value ->
            bottomMargin = value
            applyLayoutParams(layoutParams)
        }
    }

    /**
     * Sending every assignment through applyLayoutParams keeps the forced width and height even
     * when a parent or inflater sets the params.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        applyLayoutParams(params)
    }

    private fun applyLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.let {
            it.width = 1
            // A margin of 48 gives a height of 48, and a margin of 0 keeps the height at 1.
            it.height = if (bottomMargin > 0) bottomMargin else 1
            super.setLayoutParams(it)
        }
    }

    // Only takes up space, draws nothing.
    override fun draw(canvas: Canvas) {}
}

fun RecyclerView.attachBottomContentPaddingToRecyclerView(isImeAlso: Boolean = false) {
    // Disabling clipToPadding lets list items scroll into the added padding area instead of being
    // clipped.
    this.clipToPadding = false
    // The padding is captured once, so each update sets initial plus margin rather than adding
    // onto the previous result.
    val initialPadding = this.paddingBottom
    bindBottomContentPadding(isImeAlso) {
        this.setPaddings(bottom = initialPadding + it)
    }
}

private fun View.bindBottomContentPadding(isImeAlso: Boolean, onNewMargin: (Int) -> Unit) {
    val holder = findMainActivity()?.systemUiHandler
    var job: Job? = null
    // Reads the current flow values for the first report, falling back to 0 and false when no main
    // activity is found.
    var navigationBarHeightPx = holder?.bottomInsetFlow?.value ?: 0
    var isBottomBarShown = holder?.bottomBarShownFlow?.value ?: false
    // The margin covers the navigation bar only while the bottom bar is hidden
    val onUpdate = { onNewMargin(if (!isBottomBarShown) navigationBarHeightPx else 0) }
    onUpdate()
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Skips the launch if a collector from an earlier attach is still running, so there
            // are never two collectors.
            job?.takeIf { it.isActive }?.let { return }
            // The two child launches collect side by side, and each one writes its shared variable
            // and then recomputes the margin.
            job = findMainActivity()?.lifecycleScope?.launchWhenCreated {
                launch {
                    (if (isImeAlso) findMainActivity()?.systemUiHandler?.navigationBarInsetFlow
                    else findMainActivity()?.systemUiHandler?.bottomInsetFlow)?.collectLatest {
                        navigationBarHeightPx = it
                        onUpdate()
                    }
                }
                launch {
                    findMainActivity()?.systemUiHandler?.bottomBarShownFlow?.collectLatest {
                        isBottomBarShown = it
                        onUpdate()
                    }
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Cancelling the parent job also stops both collectors, and the next attach starts a
            // fresh job.
            job?.let { if (it.isActive) it.cancel() }
            job = null
        }
    })

}

/**
 * Checks the view's context first and then the activity from ActivityHolder, and returns null if
 * neither is a MainActivity.
 */
private fun View.findMainActivity() = MainActivity::class.safeCast(this.context)
    ?: MainActivity::class.safeCast(ActivityHolder.getActivity())

/**
 * Reports to onNewMargin the bottom margin the view needs now and each time it changes.
 */
fun attachBottomContentPadding(view: View, isImeAlso: Boolean, onNewMargin: (Int) -> Unit) {
    view.bindBottomContentPadding(isImeAlso, onNewMargin)
}
