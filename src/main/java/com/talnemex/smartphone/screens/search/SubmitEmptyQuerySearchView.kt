/*
 * Search view that colors its hint text, magnifier icon and close icon from theme attributes. It
 * routes the keyboard's done, search and Enter actions to the query listener's submit callback.
 */
package com.talnemex.smartphone.screens.search

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.appcompat.widget.SearchView

import com.talnemex.common.utils.resolveTypedValue
import res.AttrIds

class SubmitEmptyQuerySearchView(context: Context, attributeSet: AttributeSet?) :
    SearchView(context, attributeSet) {
    /**
     * Assigned at the end of init; until then it is null, and setOnQueryTextListener installs no
     * editor listener.
     */
    private var autoCompleteView: AutoCompleteTextView? = null

    // Submits from the keyboard even when the query is empty.
    override fun setOnQueryTextListener(listener: OnQueryTextListener) {
        super.setOnQueryTextListener(listener)
        autoCompleteView?.run {
            setOnEditorActionListener { textView, action, keyEvent ->
                if (action == EditorInfo.IME_ACTION_DONE ||
                    action == EditorInfo.IME_ACTION_SEARCH ||
                    keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    // query here is the SearchView's current text, because AutoCompleteTextView
                    // has no such member; returning true afterwards consumes the action.
                    listener.onQueryTextSubmit(query.toString())
                    autoCompleteView?.dismissDropDown()
                } else {
                    // Other actions return false so the text view handles them normally.
                    return@setOnEditorActionListener false
                }
                true
            }
        }
    }

    init {
        // Each lookup uses !!, so construction throws if the inflated SearchView layout lacks one
        // of these ids.
        findViewById<SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)!!.run {
            setHintTextColor(context.resolveTypedValue(AttrIds.textDarkHintColor).data)
        }

        findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)!!.run {
            setColorFilter(context.resolveTypedValue(AttrIds.colorTextPrimary).data)
        }

        findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)!!.run {
            setColorFilter(context.resolveTypedValue(AttrIds.colorTextPrimary).data)
        }

        autoCompleteView = findViewById(androidx.appcompat.R.id.search_src_text)
    }
}
