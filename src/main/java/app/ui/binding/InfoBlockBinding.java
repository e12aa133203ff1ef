/*
 * Binds an info block on a ConstraintLayout root: an image, a content LinearLayout and two text
 * views. bind checks image, content_layout, info_text and label in that order, reports the first
 * id it cannot find by resource name, and builds the binding only when all four are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class InfoBlockBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final BaseImageView image;

    public final LinearLayout contentLayout;

    /**
     * Filled from the shared label id.
     */
    public final MaterialTextView subtitle;

    /**
     * Filled from the info_text id.
     */
    public final MaterialTextView titleText;

    /**
     * Takes the title before the subtitle, the reverse of the field declarations, because bind
     * passes the views in lookup order.
     */
    private InfoBlockBinding(ConstraintLayout root, BaseImageView image,
            LinearLayout contentLayout, MaterialTextView titleText, MaterialTextView subtitle) {
        this.root = root;
        this.image = image;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    public static InfoBlockBinding bind(@NonNull View view) {
        int id = ViewIds.image;
        resource: {
            BaseImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break resource;
            }
            id = ViewIds.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break resource;
            }
            id = ViewIds.info_text;
            MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break resource;
            }
            id = ViewIds.label;
            MaterialTextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break resource;
            }
            return new InfoBlockBinding((ConstraintLayout) view, image, contentLayout, titleText, subtitle);
        }
        // Reached only by a break, with id still set to the lookup that returned null, for example
        // ViewIds.info_text when the title view is absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
