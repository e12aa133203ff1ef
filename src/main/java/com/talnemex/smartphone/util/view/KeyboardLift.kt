/*
 * Lifts a view above the soft keyboard by watching the layout passes of a root view, and walks
 * view hierarchies as lazy sequences. liftViewAboveKeyboard registers a global layout listener. On
 * each pass the listener recomputes the keyboard height from the window's visible frame and sets
 * translationY. The caller must keep the returned listener to remove it later. The descendant
 * sequence queues the child sequence of each group as that group is yielded. Each child iterator
 * throws if its group's child count changes during iteration.
 */
package com.talnemex.smartphone.util.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.util.ConcurrentModificationException

fun View.liftViewAboveKeyboard(
    rootView: View,
    onVisible: ((Boolean) -> Unit)?,
): ViewTreeObserver.OnGlobalLayoutListener {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardLift(rootView, onVisible)
    }
    rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    return listener
}

/**
 * Calculates whether the keyboard is currently shown based on the visible display frame and
 * translates this view above it.
 */
private fun View.updateKeyboardLift(
    rootView: View,
    onVisible: ((Boolean) -> Unit)?,
) {
    val rect = Rect()
    rootView.getWindowVisibleDisplayFrame(rect)
    val screenHeight = rootView.height

    // rect.bottom is the position above soft keypad or device button.
    // If keypad is shown, the rect.bottom is smaller than that before.
    val keypadHeight = screenHeight - rect.bottom

    // Example: a 2000 px screen with rect.bottom at 1200 gives a keypad height of 800, which is
    // above the 300 px threshold, so the keyboard counts as shown. A 100 px gap left by a
    // navigation bar stays under the threshold.
    val isKeyboardShown = keypadHeight > screenHeight * 0.15
    val offset = if (isKeyboardShown) {
        onVisible?.invoke(true)
        // With paddingBottom 0 and a keypad of 800 the offset is -800, which moves the view up by
        // the keyboard height. A bottom padding on the root reduces the lift by that amount.
        rootView.paddingBottom.toFloat() - keypadHeight
    } else {
        onVisible?.invoke(false)
        // onVisible is called on every layout pass in both branches, not only when the keyboard
        // state changes.
        0f
    }
    translationY = offset
}

fun View.asDescendantSequence(): Sequence<View> = ViewDescendantSequence(this)

fun View.asChildSequence(): Sequence<View> = ViewChildSequence(this)

private class ViewDescendantSequence(private val view: View) : Sequence<View> {
    override fun iterator() = if (view is ViewGroup) {
        ViewDescendantIterator(view)
    } else {
        emptyList<View>().iterator()
    }

    private class ViewDescendantIterator(view: View) : Iterator<View> {

        /**
         * Starts with the root's child sequence as the only pending entry, and the next line pops
         * it at once to become the current iterator.
         */
        private val pendingIterators = arrayListOf(view.asChildSequence())

        private var currentIterator = if (pendingIterators.isNotEmpty()) {
            pendingIterators.removeAt(pendingIterators.size - 1).iterator()
        } else {
            throw NoSuchElementException()
        }

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            val view = currentIterator.next() // Note: currentIterator may have changed by calling hasNext() above
            if (view is ViewGroup && view.childCount > 0) {
                // Groups that have children are queued as they are returned, so their children
                // come later. Empty groups are never queued.
                pendingIterators.add(view.asChildSequence())
            }
            return view
        }

        override fun hasNext(): Boolean {
            // When the current list runs out, the most recently queued group is taken next. For
            // root children A and B that are both groups, the order is A, B, then B's children,
            // then A's children.
            if (!currentIterator.hasNext() && pendingIterators.isNotEmpty()) {
                // Switch to the most recently added pending iterator
                currentIterator = if (pendingIterators.isNotEmpty()) {
                    pendingIterators.removeAt(pendingIterators.size - 1).iterator()
                } else {
                    throw NoSuchElementException()
                }
            }
            return currentIterator.hasNext()
        }
    }
}

private class ViewChildSequence(private val view: View) : Sequence<View> {
    override fun iterator() = if (view is ViewGroup) {
        ViewChildIterator(view)
    } else {
        emptyList<View>().iterator()
    }

    private class ViewChildIterator(private val view: ViewGroup) : Iterator<View> {
        /**
         * Captured when the iterator is created. hasNext compares the current count against it, so
         * adding or removing children mid-iteration throws ConcurrentModificationException.
         */
        private val initialChildCount = view.childCount
        private var nextIndex = 0

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            return view.getChildAt(nextIndex++)
        }

        override fun hasNext(): Boolean {
            checkNotModified()
            return nextIndex < initialChildCount
        }

        private fun checkNotModified() {
            if (initialChildCount != view.childCount) {
                throw ConcurrentModificationException()
            }
        }
    }
}
