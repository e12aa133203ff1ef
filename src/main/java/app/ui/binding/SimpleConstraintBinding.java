/*
 * Wraps a ConstraintLayout root that has no children to bind, so bind only rejects null and casts
 * the view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleConstraintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    private SimpleConstraintBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SimpleConstraintBinding bind(@NonNull View rootView) {
        // This check throws a NullPointerException with the message rootView. A non-null root that
        // is not a ConstraintLayout instead throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SimpleConstraintBinding((ConstraintLayout) rootView);
    }
}
