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
 * Binding for player controls, with a nested IncludedPanelBinding and a container that is the root
 * view itself.
 */
public final class PlayerControlsBinding implements ViewBinding {

    private final LinearLayout root;

    public final Button button;

    public final MaterialTextView titleText;

    public final IncludedPanelBinding panel;

    public final MaterialTextView subtitle;

    public final LinearLayout container;

    public final MaterialTextView footerText;

    private PlayerControlsBinding(LinearLayout root, Button button, MaterialTextView titleText,
            IncludedPanelBinding panel, MaterialTextView subtitle, LinearLayout container,
            MaterialTextView footerText) {
        this.root = root;
        this.button = button;
        this.titleText = titleText;
        this.panel = panel;
        this.subtitle = subtitle;
        this.container = container;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Order: action_button, controls_title, panel, which is bound as a nested binding, then
     * info_text and label.
     */
    public static PlayerControlsBinding bind(@NonNull View view) {
        int id = ViewIds.action_button;
        resource: {
            Button button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break resource;
            }
            id = ViewIds.controls_title;
            MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break resource;
            }
            id = ViewIds.panel;
            View panel = ViewBindings.findChildViewById(view, id);
            if (panel == null) {
                break resource;
            }
            // The nested bind runs before the remaining lookups, so an error in the panel's own
            // children is thrown before those lookups happen.
            IncludedPanelBinding panelBinding = IncludedPanelBinding.bind(panel);
            id = ViewIds.info_text;
            MaterialTextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break resource;
            }
            // container and root are the same LinearLayout object; this is not a separate child
            // lookup.
            LinearLayout container = (LinearLayout) view;
            id = ViewIds.label;
            MaterialTextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break resource;
            }
            return new PlayerControlsBinding((LinearLayout) view, (Button) button, (MaterialTextView) titleText, panelBinding, (MaterialTextView) subtitle, container, (MaterialTextView) footerText);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
