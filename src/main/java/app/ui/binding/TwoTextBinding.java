/*
 * Binds a LinearLayout holding two text views, firstLine and secondLine, created either by inflate
 * from LayoutIds.twoText or by bind on an existing root. inflate always goes through bind, which
 * looks up firstLine before secondLine and builds the binding only when both are present. A
 * missing line ends in a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class TwoTextBinding implements ViewBinding {
    private final LinearLayout root;

    @NonNull
    public final TextView firstLine;

    @NonNull
    public final TextView secondLine;

    private TwoTextBinding(@NonNull LinearLayout root, @NonNull TextView firstLine,
            @NonNull TextView secondLine) {
        this.root = root;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate yields the layout's root instead of parent, which bind
        // then casts to LinearLayout. parent must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(LayoutIds.twoText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoTextBinding bind(@NonNull View rootView) {
        int id = ViewIds.firstLine;
        // The explicit cast makes a wrong view type fail with ClassCastException on this line, the
        // same result the implicit generic cast gives in the other bindings.
        TextView firstLine = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstLine != null) {
            id = ViewIds.secondLine;
            TextView secondLine = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLine != null) {
                return new TwoTextBinding((LinearLayout) rootView, firstLine, secondLine);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
