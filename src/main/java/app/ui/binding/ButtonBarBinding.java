/*
 * Wraps a layout whose root is a LinearLayout and exposes its one required button. bind looks the
 * button up, fails with the resource name when it is absent, and only then casts the root and
 * builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ButtonBarBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Found under the ViewIds.button id, not under an id named after the field.
     */
    public final Button more;

    private ButtonBarBinding(LinearLayout root, Button button) {
        this.root = root;
        this.more = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static ButtonBarBinding bind(@NonNull View view) {
        int id = ViewIds.button;
        Button button = ViewBindings.findChildViewById(view, id);
        if (button == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ButtonBarBinding((LinearLayout) view, button);
    }
}
