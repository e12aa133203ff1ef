/*
 * Binds a controls panel on a LinearLayout root: an action button, a title, a nested rows binding
 * and two text views. bind searches the ids in a fixed order, hands the panel subtree to
 * LinearRowsBinding.bind once that view is found, and throws with the resource name of the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;

/**
 * Binding for player controls, with a nested LinearRowsBinding and a container that is the root
 * view itself.
 */
public final class PlayerControlsBinding implements ViewBinding {

    private final LinearLayout root;

    public final Button button;

    public final MaterialTextView title;

    /**
     * Holds the binding for the subtree under ViewIds.panel rather than a view.
     */
    public final LinearRowsBinding ratingsRow;

    /**
     * Filled from the info_text id, while info below comes from the shared label id.
     */
    public final MaterialTextView subtitle;

    /**
     * The same object as root, so changes through either field act on one view.
     */
    public final LinearLayout container;

    public final MaterialTextView info;

    private PlayerControlsBinding(LinearLayout root, Button button, MaterialTextView title,
            LinearRowsBinding ratingsRow, MaterialTextView subtitle, LinearLayout container,
            MaterialTextView info) {
        this.root = root;
        this.button = button;
        this.title = title;
        this.ratingsRow = ratingsRow;
        this.subtitle = subtitle;
        this.container = container;
        this.info = info;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static PlayerControlsBinding bind(@NonNull View view) {
        int id = ViewIds.action_button;
        resource: {
            Button button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break resource;
            }
            id = ViewIds.controls_title;
            MaterialTextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break resource;
            }
            id = ViewIds.panel;
            View ratingsRow = ViewBindings.findChildViewById(view, id);
            if (ratingsRow == null) {
                break resource;
            }
            // Called before the remaining lookups, so the nested bind runs even if info_text or
            // label later turns out to be missing. Its own exceptions leave this method as they
            // are instead of producing the message below.
            LinearRowsBinding ratingsRowBinding = LinearRowsBinding.bind(ratingsRow);
            id = ViewIds.info_text;
            MaterialTextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break resource;
            }
            // No lookup here: the container is the root itself, so this step cannot fail and does
            // not update id.
            LinearLayout container = (LinearLayout) view;
            id = ViewIds.label;
            MaterialTextView info = ViewBindings.findChildViewById(view, id);
            if (info == null) {
                break resource;
            }
            return new PlayerControlsBinding((LinearLayout) view, button, title, ratingsRowBinding, subtitle, container, info);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
