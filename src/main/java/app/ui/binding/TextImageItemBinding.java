/*
 * Binds a FrameLayout item with a text view under ViewIds.label and an image under
 * ViewIds.label_icon. bind checks them in that order and throws a NullPointerException that names
 * the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;

public final class TextImageItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialTextView textView;

    @NonNull
    public final ImageView imageView;

    private TextImageItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView textView,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.label;
            MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = ViewIds.label_icon;
                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    // The FrameLayout cast is checked only after both children are found.
                    return new TextImageItemBinding((FrameLayout) rootView, textView, imageView);
                }
            }
        }
        // id is label when the text view is missing, even if the image is missing too, and
        // label_icon when only the image is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
