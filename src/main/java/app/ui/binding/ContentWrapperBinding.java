/*
 * Binds a ConstraintLayout wrapper that holds an image and a nested header, whose own child views
 * are bound by ButtonPanelBinding. Lookups run image first, then header, and the first one missing
 * is reported by resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class ContentWrapperBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final BaseImageView image;

    /**
     * Holds the binding for the header subtree, not a view itself.
     */
    public final ButtonPanelBinding header;

    private ContentWrapperBinding(ConstraintLayout root, BaseImageView image,
            ButtonPanelBinding header) {
        this.root = root;
        this.image = image;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ContentWrapperBinding bind(@NonNull View view) {
        int id = ViewIds.image;
        resource: {
            BaseImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break resource;
            }
            id = ViewIds.header;
            View header = ViewBindings.findChildViewById(view, id);
            if (header == null) {
                break resource;
            }
            // The nested binding is created only after the header view is found. An exception
            // thrown inside ButtonPanelBinding.bind leaves this method as it is, rather than
            // producing the message below.
            ButtonPanelBinding headerBinding = ButtonPanelBinding.bind(header);
            return new ContentWrapperBinding((ConstraintLayout) view, image, headerBinding);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
