/*
 * Binds a ConstraintLayout-rooted layout with a single required child, a text view found under the
 * label id. bind returns the binding when that view exists and otherwise throws a
 * NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class TitleOnlyBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final TextView label;

    private TitleOnlyBinding(@NonNull ConstraintLayout root,
            @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleOnlyBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.label;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            // Only a root that is a ConstraintLayout passes this cast; any other type throws
            // ClassCastException.
            return new TitleOnlyBinding((ConstraintLayout) rootView, label);
        }
        // With a single lookup, the error path always reports the label id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
