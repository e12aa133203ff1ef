/*
 * Binds text fields and checkable views to MutableStateFlow values in both directions. Each binder
 * first copies the flow's current value into the view, then adds a listener that writes user
 * changes into the flow, and then collects the flow through collectWhenResumed to push later
 * values back to the view. Equality checks on both sides stop a change from echoing between the
 * view and the flow. Switch views also remember their field, so refreshState can show the field's
 * value again later.
 */
package com.talnemex.smartphone.screens.auth

import androidx.core.widget.doAfterTextChanged
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.composable.widgets.CheckComposeView
import com.talnemex.smartphone.composable.widgets.SwitchComposeView
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

open class FragmentWithTwoWayBinding<T : ViewBinding, V : ViewModel>(
    createViewBinding: (LayoutInflater, ViewGroup?, Boolean) -> T,
    dataClass: KClass<V>,
    createViewModel: MvvmBaseFragment<T, V>.(Bundle?) -> V
) : MvvmDiFragment<T, V>(createViewBinding, dataClass, createViewModel) {

    // Replaces the text only when it differs and moves the cursor to the end.
    class SetTextFromCharSequence(private val editText: EditText) :
        (CharSequence?) -> Unit {
        override fun invoke(sequence: CharSequence?) {
            val newText = sequence ?: ""
            val oldText = editText.text?.toString() ?: ""
            // Skipping equal text stops an echo: typing "ab" sets the field to "ab", and when the
            // collector passes "ab" back, nothing is reset and the text listener does not fire
            // again.
            if (oldText != newText) {
                editText.setText(SpannableStringBuilder(newText))
                editText.setSelection(newText.length)
            }
        }
    }

    /** Keeps the text field and [field] in step both ways: typing sets the field, a new value sets the text. */
    protected fun bindTo(editText: EditText, field: MutableStateFlow<String>) {
        val setText = SetTextFromCharSequence(editText)
        // The view is filled before the text listener is attached, so this first fill does not
        // write back into the field.
        setText(field.value)
        editText.doAfterTextChanged { text ->
            val value = text?.toString().orEmpty()
            if (field.value != value) field.value = value
        }
        field.collectWhenResumed { setText(it) }
    }

    /** The button's checked state bound to [field] both ways (see [CompoundButton.bindTo]). */
    protected fun bindTwoWay(button: CompoundButton, field: MutableStateFlow<Boolean>) = button.bindTo(field)

    protected fun CompoundButton.bindTo(
        field: MutableStateFlow<Boolean>,
        onChange: ((Boolean) -> Unit)? = null
    ) {
        // This is set before the listener exists, so the starting value is not written back to the
        // field.
        isChecked = field.value
        setOnCheckedChangeListener { _, isChecked ->
            syncField(field, isChecked)
        }
        field.collectWhenResumed {
            // The guard keeps an equal value from setting isChecked again. onChange still runs for
            // every collected value, including one that came from the user's own tap.
            if (isChecked != it) {
                isChecked = it
            }
            onChange?.invoke(isChecked)
        }
    }

    protected fun CheckComposeView.bindTo(
        field: MutableStateFlow<Boolean>,
        onChange: ((Boolean) -> Unit)? = null
    ) {
        checked = field.value
        setOnCheckedChangeListener {
            if (field.value != it)
                field.value = it
        }
        field.collectWhenResumed {
            if (checked != it) {
                checked = it
            }
            // Because this passes checked == true, any value other than true reaches onChange as
            // false.
            onChange?.invoke(checked == true)
        }
    }

    protected fun SwitchComposeView.bindTo(
        field: MutableStateFlow<Boolean>,
        onChange: ((Boolean) -> Unit)? = null
    ) {
        // refreshState looks up the field here; binding the same view again replaces the entry.
        boundFields[this] = field
        checked = field.value
        setOnCheckedChangeListener {
            if (field.value != it)
                field.value = it
        }
        field.collectWhenResumed {
            if (checked != it) {
                checked = it
            }
            onChange?.invoke(checked == true)
        }
    }

    private val boundFields = mutableMapOf<SwitchComposeView, MutableStateFlow<Boolean>>()

    /** Shows the bound field's value again, after a change that the view model did not keep. */
    protected fun SwitchComposeView.refreshState() {
        // A view that was never bound is left as it is. This reads the flow directly, because a
        // StateFlow emits nothing when its value does not change, so the collector alone would not
        // reset the view.
        boundFields[this]?.let { checked = it.value }
    }

    /**
     * MutableStateFlow already ignores a value equal to the current one, so the check only skips
     * an assignment that changes nothing.
     */
    private fun syncField(field: MutableStateFlow<Boolean>, bool: Boolean) {
        if (field.value != bool) {
            field.value = bool
        }
    }
}
