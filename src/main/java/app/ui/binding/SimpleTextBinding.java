/*
 * Binds a layout that is a lone TextView with no children to look up. bind rejects null with the
 * message rootView and casts the view, so any other view type fails with ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class SimpleTextBinding implements ViewBinding {

    private final TextView root;

    private SimpleTextBinding(TextView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    public static SimpleTextBinding bind(@NonNull View view) {
        Objects.requireNonNull(view, "rootView");
        return new SimpleTextBinding((TextView) view);
    }
}
