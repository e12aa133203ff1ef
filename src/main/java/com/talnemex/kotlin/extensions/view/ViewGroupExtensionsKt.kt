/*
 * Inflates layouts against a parent ViewGroup, optionally adding them, and lists its children.
 */
package com.talnemex.kotlin.extensions.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutResId: Int): View {
    // Layout params come from this parent, but the view is not attached to it.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}

fun ViewGroup.inflateAndAdd(@LayoutRes layoutResId: Int): View {
    val viewToAdd = inflate(layoutResId)
    addView(viewToAdd)
    return viewToAdd
}

val ViewGroup.children
    get() = (0 until childCount).map { getChildAt(it) }
