/*
 * View helpers for window insets, ancestor lookup, the soft keyboard, padding, visibility and
 * one-shot layout callbacks. applyInsetsWithInitialPadding records the padding at call time,
 * installs an insets listener, then calls runWhenAttached so insets are requested now or on first
 * attach and the listener runs.
 */
package com.talnemex.kotlin.extensions.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyInsetsWithInitialPadding(listener: (v: View, insets: WindowInsetsCompat, initialPadding: Rect) -> Unit) {
    // Captured once, so every inset dispatch starts from the original padding instead of from
    // padding a previous dispatch added.
    val initialPadding = Rect(
        ViewCompat.getPaddingStart(this),
        paddingTop,
        ViewCompat.getPaddingEnd(this),
        paddingBottom
    )
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        listener(view, insets, android.graphics.Rect(initialPadding))
        // Insets are returned unconsumed, so child views still receive them.
        insets
    }
    runWhenAttached()
}

/**
 * Each step searches the whole subtree of the parent, which includes this view, its siblings and
 * the parent itself, before moving one level up; it ends with null at a parent that is null or not
 * a ViewGroup.
 */
tailrec fun View.findAncestorById(@IdRes id: Int): View? {
    return when (this.parent) {
        null -> null
        is ViewGroup -> (parent as ViewGroup).findViewById<View>(id)
            ?: (parent as ViewGroup).findAncestorById(id)
        else -> null
    }
}

fun View.hideKeyboard() {
    // Posted so it runs after pending work on the UI thread; it does nothing if there is no input
    // service or the view has no window token.
    post {
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { it as InputMethodManager }
                ?: return@post
        windowToken?.let { inputMethodManager.hideSoftInputFromWindow(it, 0) }
    }
}

fun View.runWhenAttached() {
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                // Removed first so insets are requested on the first attach only.
                view.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(view)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    // Each call installs a new ColorDrawable, replacing any existing background.
    background = android.graphics.drawable.ColorDrawable().apply {
        color = ContextCompat.getColor(context, colorRes)
    }
}

/**
 * The defaults are the current relative padding, so callers pass only the sides they change.
 */
fun View.setPaddings(
    start: Int = ViewCompat.getPaddingStart(this),
    top: Int = paddingTop,
    end: Int = ViewCompat.getPaddingEnd(this),
    bottom: Int = paddingBottom
) {
    ViewCompat.setPaddingRelative(this, start, top, end, bottom)
}

fun View.setInvisible(value: Boolean) {
    visibility = if (value) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}

fun View.showKeyboard() {

    // Checks only this view's own visibility, not its ancestors'.
    fun View.isAccessible(): Boolean = isVisible && isEnabled

    fun View.focusIfAccessible() {
        if (isAccessible()) {
            requestFocus()
            if (this is EditText) {
                // Puts the cursor at the end of the text.
                setSelection(this.length())
            }
        }
        // After 300 ms the check runs again, and the keyboard is requested for the focused view in
        // this hierarchy, even if focus was not requested above.
        postDelayed({
            if (isAccessible()) {
                context
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE)
                    ?.let { it as InputMethodManager }
                    ?.showSoftInput(findFocus(), 0)
            }
        }, 300)

    }

    post { focusIfAccessible() }
}

val View.isVisible
    get() = visibility == View.VISIBLE

val View.isRtl: Boolean
    get() = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL

inline fun View.doOnGlobalLayoutOnce(crossinline task: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before the task runs, so the task runs once even if it triggers another
            // layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            task()
        }
    })
}
