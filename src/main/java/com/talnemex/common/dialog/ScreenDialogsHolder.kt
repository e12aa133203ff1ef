/*
 * Keeps at most one dialog at a time over an activity. It can be a plain AlertDialog or a dialog
 * with a custom layout, such as a bottom sheet, and it is tracked in the single shownState slot
 * together with the state object it was shown for. Each show call checks the request against that
 * slot: a match updates the visible dialog in place, and anything else dismisses it and builds a
 * new one. Dismiss listeners clear the slot only while it still points at their own dialog, and an
 * ON_PAUSE observer dismisses and clears whatever is shown.
 */
package com.talnemex.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talnemex.kotlin.extensions.view.inflateAndAdd
import com.talnemex.utils.TvLog
import javax.inject.Inject
import kotlin.reflect.KClass
import resources.ResourceIds

class ScreenDialogsHolder @Inject constructor(
    private val activity: Activity,
    lifecycleOwner: LifecycleOwner
) {
    /**
     * The stored state is what later show calls compare against, or rebind, to decide between
     * reuse and rebuild.
     */
    private sealed class ShownState {
        abstract val state: Any
        abstract val dialog: Dialog?

        data class Alert(
            override val state: Any,
            override val dialog: AlertDialog
        ) : ShownState()

        /**
         * layoutRes, type and stateClass together form the key for reusing this dialog, while
         * holder lets a new state be pushed into the existing views.
         */
        data class CustomView<T : Any>(
            override val state: T,
            val layoutRes: Int,
            val type: Type,
            val holder: ViewBinder<T>,
            override val dialog: Dialog,
            val stateClass: KClass<T>
        ) : ShownState() {
            enum class Type {
                BOTTOM_SHEET,
                ALERT
            }
        }
    }

    /**
     * Null means no dialog is tracked; it is set after a dialog is shown and cleared by hide, by
     * pause or by the tracked dialog's own dismissal.
     */
    private var shownState: ShownState? = null

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                shownState?.dialog?.dismiss()
                shownState = null
            }
        })
    }

    fun getState(): Any? = shownState?.state

    fun hide() {
        val tag = ScreenDialogsHolder::class.java.name
        if (TvLog.isDebugEnabled()) {
            TvLog.debug(tag, "hide $shownState")
        }
        shownState?.dialog?.dismiss()
        shownState = null
    }

    abstract class ViewBinder<T> {
        /**
         * Returns the state last passed to bind, and null before the first bind.
         */
        protected val dialog: T? get() = state
        private var state: T? = null

        fun bind(state: T) {
            // Stored before onBind runs, so subclasses can already read it inside onBind.
            this.state = state
            onBind(state)
        }

        protected abstract fun onBind(state: T)
    }

    fun showAlertOnce(
        onDismiss: (() -> Unit)? = null,
        create: AlertDialog.Builder.() -> Unit
    ) {
        // A fresh Any() equals no other object, so this overload never reuses a showing alert and
        // always replaces it.
        showAlertOnce(Any(), onDismiss) { create(this) }
    }

    fun showAlertByState(state: AlertDialogState) {
        // Buttons overwrite this before the dismiss callback reads it; a dismissal by back press
        // or outside touch reports NONE.
        var result = AlertDialogState.Result.NONE
        showAlertOnce(state, onDismiss = {
            state.onDismiss?.invoke()
            state.onResult?.invoke(result)
        }) {
            setMessage(state.message)
            setTitle(state.title)
            state.positiveButtonText?.let {
                setPositiveButton(it) { _, _ ->
                    result = AlertDialogState.Result.POSITIVE
                }
            }
            state.negativeButtonText?.let {
                setNegativeButton(it) { _, _ ->
                    result = AlertDialogState.Result.NEGATIVE
                }
            }
            state.neutralButtonText?.let {
                setNeutralButton(it) { _, _ ->
                    result = AlertDialogState.Result.NEUTRAL
                }
            }
        }
    }

    fun <T : Any> showAlertOnce(
        state: T,
        onDismiss: (() -> Unit)?,
        create: AlertDialog.Builder.(T) -> Unit
    ) {
        val existing = shownState
        // Reuse needs the tracked alert to still be showing and its state to be equal to the new
        // one; otherwise the dialog is rebuilt.
        if (existing is ShownState.Alert &&
            existing.dialog.isShowing &&
            existing.state == state
        ) {
            // Only message and title are refreshed in place; the buttons and their handlers from
            // the first build remain.
            if (state is AlertDialogState && state.forceInvalidate) {
                existing.dialog.setMessage(state.message)
                existing.dialog.setTitle(state.title)
            }
        } else {
            // Dismisses and untracks the previous dialog before the new one is created.
            hide()
            val dialog = AlertDialog.Builder(activity)
                .apply {
                    create(state)
                }.show()

            dialog.setOnDismissListener {
                // Guards against a dismissal of a dialog that has already been replaced, which
                // would otherwise clear its successor's slot and fire the wrong callback.
                if (shownState?.dialog == dialog) {
                    shownState = null
                    onDismiss?.invoke()
                }
            }

            shownState = ShownState.Alert(
                state = state as Any,
                dialog = dialog
            )
        }
    }

    fun <T : Any> showOrUpdateBottomSheet(
        state: T,
        layoutRes: Int,
        stateClass: KClass<T>,
        isForceCreate: Boolean,
        onDismiss: (() -> Unit)?,
        skipCollapsedState: Boolean,
        createHolder: (View) -> ViewBinder<T>
    ) {
        showOrUpdateCustomViewDialog(
            state = state,
            layoutRes = layoutRes,
            stateClass = stateClass,
            isForceCreate = isForceCreate,
            onDismiss = onDismiss,
            create = { createView: (Context) -> View ->
                BottomSheetDialog(activity).apply {
                    setContentView(createView.invoke(context))
                    // Opens the sheet already expanded, through the behavior of the sheet
                    // container view found by ResourceIds.bottomSheet.
                    if (skipCollapsedState) {
                        // Open the sheet fully expanded instead of collapsed
                        BottomSheetBehavior
                            .from(findViewById<View>(ResourceIds.bottomSheet)!!)
                            .setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }
            },
            createHolder = createHolder,
            viewKind = ShownState.CustomView.Type.BOTTOM_SHEET
        )
    }

    private fun <T : Any> showOrUpdateCustomViewDialog(
        state: T,
        layoutRes: Int,
        viewKind: ShownState.CustomView.Type,
        stateClass: KClass<T>,
        isForceCreate: Boolean,
        onDismiss: (() -> Unit)?,
        create: (createView: (Context) -> View) -> Dialog,
        createHolder: (View) -> ViewBinder<T>
    ) {
        val existing = shownState
        // The state value itself is not compared, only its class; for example, a new state of the
        // same class on the same layout rebinds the open sheet. isForceCreate skips reuse
        // entirely.
        if (!isForceCreate &&
            existing is ShownState.CustomView<*> &&
            existing.dialog.isShowing &&
            existing.layoutRes == layoutRes &&
            existing.type == viewKind &&
            existing.stateClass == stateClass
        ) {
            val tag = ScreenDialogsHolder::class.java.name
            if (TvLog.isDebugEnabled()) {
                TvLog.debug(tag, "update existing dialog $viewKind, $stateClass")
            }
            (existing as ShownState.CustomView<T>)
                .copy(state = state)
                .also {
                    // The copy shares the existing dialog and holder. A new listener replaces the
                    // old one, so only the latest onDismiss fires.
                    it.holder.bind(state)
                    setDismissListener(it.dialog, onDismiss)
                    shownState = it
                }
        } else {
            val tag = ScreenDialogsHolder::class.java.name
            if (TvLog.isDebugEnabled()) {
                TvLog.debug(tag, "create new dialog $viewKind, $stateClass, $existing")
            }
            hide()
            var holder: ViewBinder<T>? = null
            // create receives a view factory. holder is set only when create invokes it with the
            // dialog's context.
            val dialog = create { dialogContext ->
                FrameLayout(dialogContext).also {
                    it.inflateAndAdd(layoutRes)
                    holder = createHolder(it)
                }
            }
            // If create never built the view, holder stays null and the dialog is neither shown
            // nor tracked.
            holder?.let { binder ->
                binder.bind(state)
                setDismissListener(dialog, onDismiss)
                dialog.show()
                shownState = ShownState.CustomView(
                    state = state,
                    layoutRes = layoutRes,
                    type = viewKind,
                    holder = binder,
                    dialog = dialog,
                    stateClass = stateClass
                )
            }
        }
    }

    /**
     * Shared by both the reuse and the creation paths; the slot comparison gives the same
     * replaced-dialog guard as the alert path.
     */
    private fun setDismissListener(dialog: Dialog, onDismiss: (() -> Unit)?) {
        dialog.setOnDismissListener {
            if (shownState?.dialog == dialog) {
                shownState = null
                onDismiss?.invoke()
            }
        }
    }
}
