/*
 * Wraps a layout made of a single MaterialTextView, exposing that view both as the root and as the
 * text field.
 */
package app.ui.binding;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class TextItemBinding implements ViewBinding {
    private final MaterialTextView rootView;

    public final MaterialTextView text;

    private TextItemBinding(MaterialTextView rootView, MaterialTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    public static TextItemBinding bind(View rootView) {
        // A null root fails here with the message rootView. A non-null root that is not a
        // MaterialTextView fails with ClassCastException on the next line.
        Objects.requireNonNull(rootView, "rootView");
        MaterialTextView text = (MaterialTextView) rootView;

        return new TextItemBinding((MaterialTextView) rootView, text);
    }

    @Override
    public MaterialTextView getRoot() {
        return rootView;
    }
}
