package com.talnemex.smartphone.util.view

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ActivityHolder
import com.talnemex.kotlin.extensions.view.setPaddings
import com.talnemex.smartphone.screens.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.reflect.safeCast

/**
 * Extends the list's bottom padding by the navigation bar inset while the bottom bar is hidden, so
 * the last items can scroll above it.
 */
fun RecyclerView.attachBottomContentPaddingToRecyclerView(isImeAlso: Boolean = false) {
    // Without this, items would not draw into the added padding and the area would stay empty
    // instead of scrolling under the inset.
    this.clipToPadding = false
    // Captured once so each update adds the inset to the layout padding rather than to the
    // previous result.
    val initialPadding = this.paddingBottom
    bindBottomContentPadding(isImeAlso) {
        this.setPaddings(bottom = initialPadding + it)
    }
}

private fun View.bindBottomContentPadding(isImeAlso: Boolean, onNewMargin: (Int) -> Unit) {
    val holder = findMainActivity()?.systemUiHandler
    var job: Job? = null
    // Seeded from the current flow values so the first margin is right before the view is
    // attached.
    var navigationBarHeightPx = holder?.bottomInsetFlow?.value ?: 0
    var isBottomBarShown = holder?.bottomBarShownFlow?.value ?: false
    // The margin covers the navigation bar only while the bottom bar is hidden
    val onUpdate = { onNewMargin(if (!isBottomBarShown) navigationBarHeightPx else 0) }
    onUpdate()
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Attach can fire repeatedly; a running collector is kept rather than started twice.
            job?.takeIf { it.isActive }?.let { return }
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
            // Detaching stops collection, and reattaching starts a fresh job.
            job?.let { if (it.isActive) it.cancel() }
            job = null
        }
    })

}

/**
 * Falls back to the holder's activity when the view context is not the main activity, such as a
 * wrapped context.
 */
private fun View.findMainActivity() = MainActivity::class.safeCast(this.context)
    ?: MainActivity::class.safeCast(ActivityHolder.getActivity())
