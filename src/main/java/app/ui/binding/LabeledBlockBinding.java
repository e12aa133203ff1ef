/*
 * Binds a block made of a label and a content LinearLayout inside a LinearLayout root. bind finds
 * content first and block_label second, and throws, naming the id, as soon as one is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class LabeledBlockBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * A nested LinearLayout found by ViewIds.content, separate from root.
     */
    public final LinearLayout content;

    public final TextView label;

    private LabeledBlockBinding(LinearLayout root, LinearLayout content, TextView label) {
        this.root = root;
        this.content = content;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static LabeledBlockBinding bind(@NonNull View view) {
        int id = ViewIds.content;
        resource: {
            LinearLayout content = ViewBindings.findChildViewById(view, id);
            if (content == null) {
                break resource;
            }
            id = ViewIds.block_label;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label == null) {
                break resource;
            }
            return new LabeledBlockBinding((LinearLayout) view, content, label);
        }
        // If content was found but the label was not, id still holds block_label, so the message
        // names the view that is actually absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
