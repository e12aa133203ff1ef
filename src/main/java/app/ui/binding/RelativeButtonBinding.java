/*
 * Binds a RelativeLayout containing a Button and a message TextView. The root is exposed both
 * through getRoot() and through the layout field, and both hold the same view. bind requires the
 * button first, then casts the root, then requires the message text. The first missing child ends
 * in a NullPointerException named after its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class RelativeButtonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final Button button;

    /**
     * Same object as root; bind fills it by casting rootView, not by an id lookup.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final TextView textView;

    private RelativeButtonBinding(@NonNull RelativeLayout root, @NonNull Button button,
            @NonNull RelativeLayout layout, @NonNull TextView textView) {
        this.root = root;
        this.button = button;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RelativeButtonBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The cast sits between the two lookups. A missing button is reported before a wrong
            // root type, while a wrong root type is reported before a missing message.
            RelativeLayout layout = (RelativeLayout) rootView;
            id = ViewIds.message;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The second cast repeats the one above and cannot fail once that one succeeded.
            return new RelativeButtonBinding((RelativeLayout) rootView, button, layout, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
