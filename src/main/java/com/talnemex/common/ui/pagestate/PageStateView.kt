/*
 * Shows a page's loading, message or content state inside a ConstraintLayout and wires a retry
 * button back to the caller. bindToLifecycle draws the StateFlow's current value at once, redraws
 * on each later emission while the owner is started, and calls the collect function each time the
 * owner reaches RESUMED. Each apply method sets the three built-in views and passes a flag to
 * setContentVisibility, which shows or hides every other child. What a button press does depends
 * on its current label, so the label that showMessage sets decides between the caller's callback
 * and re-collecting.
 */
package com.talnemex.common.ui.pagestate

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talnemex.common.CommonIds
import com.talnemex.common.LayoutIds
import com.talnemex.common.StringResources
import com.talnemex.kotlin.extensions.view.getString
import com.talnemex.utils.Log
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
class PageStateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val progressBar: ProgressBar
    private val messageText: TextView
    private val retryButton: Button

    /**
     * The layout must be inflated into this view first, because the lookups below use !! and throw
     * if any of the three ids is missing.
     */
    init {

        inflate(context, LayoutIds.pageStateView, this)
        progressBar = findViewById<ProgressBar>(CommonIds.pageStateProgress)!!
        messageText = findViewById<TextView>(CommonIds.pageStateMessage)!!
        retryButton = findViewById<Button>(CommonIds.pageStateButton)!!
    }
    /**
     * lastClickTime is local to each call, so every call installs a new listener with its own
     * throttle, replacing the earlier listener.
     */
    private fun bindButton(
        scope: LifecycleCoroutineScope,
        onRetryPressed: (() -> Unit)?,
        onCollect: suspend () -> Unit
    ) {
        // Clicks closer than 400 ms to the previous accepted one are ignored
        var lastClickTime = 0L
        retryButton.setOnClickListener {
            // Example: with a click accepted at 10,000 ms, a click at 10,300 gives 300 < 400 and
            // is ignored, while one at 10,450 is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 400L) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()
            // Exceptions thrown synchronously by the label lookup or by onRetryPressed are logged
            // rather than propagated; failures inside the launched coroutine are not caught here.
            runCatching {
                val buttonTitle = retryButton.text.toString().trim()
                val tryAgain = getString(StringResources.tryAgain).trim()
                val retry = getString(StringResources.retry).trim()
                // The comparison is trimmed and case-insensitive, and a label matching neither
                // string makes the press do nothing.
                when {
                    buttonTitle.equals(tryAgain, ignoreCase = true) -> onRetryPressed?.invoke()
                    // This re-runs collection in the owner's scope and waits until the owner is at
                    // least STARTED.
                    buttonTitle.equals(retry, ignoreCase = true) -> scope.launchWhenStarted { onCollect() }
                }
            }.onFailure {
                Log.logMessage { it.message }
            }
        }
    }

    /**
     * Unlike showMessage, this hides the retry button, so this state offers no press action.
     */
    private fun applyGenericError() {
        messageText.text = getString(StringResources.genericErrorMessage)
        progressBar.visibility = View.GONE
        messageText.visibility = View.VISIBLE
        retryButton.visibility = View.GONE
        setContentVisibility(false)
    }

    /**
     * The Error state passes only a message, so its button gets the retry label and a press
     * re-runs collection.
     */
    private fun showMessage(
        message: String = getString(StringResources.defaultErrorMessage),
        buttonText: String = getString(StringResources.retry)
    ) {
        messageText.text = message
        retryButton.text = buttonText
        progressBar.visibility = View.GONE
        messageText.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
        setContentVisibility(false)
    }

    private fun applyLoading() {
        progressBar.visibility = View.VISIBLE
        messageText.visibility = View.GONE
        retryButton.visibility = View.GONE
        setContentVisibility(false)
    }

    private fun applyEmpty() {
        showMessage(getString(StringResources.emptyStateMessage), getString(StringResources.retry))
    }

    private fun applyContent() {
        progressBar.visibility = View.GONE
        messageText.visibility = View.GONE
        retryButton.visibility = View.GONE
        setContentVisibility(true)
    }
    private fun applyOffline() {
        // The try-again label routes a press to onRetryPressed instead of re-collecting.
        showMessage(getString(StringResources.offlineMessage), getString(StringResources.tryAgain))
    }

    /**
     * True shows every child except the three built-in views; false sets them to GONE, so they
     * take no layout space.
     */
    private fun setContentVisibility(progress: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            when (child) {
                progressBar -> {}
                messageText -> {}
                retryButton -> {}
                else -> child.visibility = if (progress) View.VISIBLE else View.GONE
            }
        }
    }

    fun <T> bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        stateHandler: PageStateHandler<T>,
        onRetryPressed: (() -> Unit)? = null
    ) {
        bindToLifecycle(
            lifecycleOwner = lifecycleOwner,
            collectStateIfNeeded = stateHandler::collectStateIfNeeded,
            stateFlow = stateHandler.stateFlow,
            onRetryPressed = onRetryPressed
        )
    }

    fun <T> bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        collectStateIfNeeded: suspend () -> Unit,
        stateFlow: StateFlow<PageState<T>>,
        onRetryPressed: (() -> Unit)?
    ) {
        // Each handled state maps to exactly one apply call: Idle shows the empty message and
        // Empty shows the generic error; any other state leaves the view unchanged.
        fun onStateChanged(state: PageState<T>) = state.reportObsoleteClient().also {
            when (it) {
                is PageState.Loading -> {
                    applyLoading()
                }
                is PageState.Failed -> {
                    applyOffline()
                }
                is PageState.Idle -> {
                    applyEmpty()
                }
                is PageState.Empty -> {
                    it.content
                    applyGenericError()
                }
                is PageState.Content -> {
                    it.content
                    applyContent()
                }
                is PageState.Error -> {
                    val message = it.message
                    it.throwable
                    showMessage(message)
                }
                else -> Unit
            }
        }


        // The listener is installed before the first render, so the button works as soon as it
        // becomes visible.
        bindButton(lifecycleOwner.lifecycleScope, onRetryPressed, collectStateIfNeeded)

        // Drawing the current value synchronously keeps the inflated default look from showing
        // until the collector starts.
        onStateChanged(stateFlow.value)
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            stateFlow.collectLatest { onStateChanged(it) }
        }
        lifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the owner reaches RESUMED and is cancelled when the
            // owner drops below it, so collectStateIfNeeded can run many times.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectStateIfNeeded()
            }
        }
    }
}
