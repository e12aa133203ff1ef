/*
 * Binds a details layout with a title, an image and five labels, and can also inflate that layout
 * itself. inflate creates the view detached, adds it to the parent only if asked, then hands it to
 * bind. bind checks seven ids in order and throws with the name of the first missing one; only
 * after every lookup succeeds is the root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.widgets.BaseImageView;

import res.Layouts;
import res.ViewIds;

public final class DetailsBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView title;

    /**
     * Looked up under the details_image id.
     */
    public final BaseImageView flag;

    public final TextView label5;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    /**
     * Unlike the other labels, filled from the shared ViewIds.label id rather than a details_ one.
     */
    public final TextView label4;

    /**
     * Takes the labels in numeric order even though label5 is declared before label1, so arguments
     * must be matched by position, not by field order.
     */
    private DetailsBinding(LinearLayout root, TextView title, BaseImageView image,
            TextView label1, TextView label2, TextView label3, TextView label4, TextView label5) {
        this.root = root;
        this.title = title;
        this.flag = image;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    public static DetailsBinding bind(@NonNull View view) {
        int id = ViewIds.details_title;
        resource: {
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break resource;
            }
            id = ViewIds.details_image;
            BaseImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break resource;
            }
            id = ViewIds.details_label1;
            TextView label1 = ViewBindings.findChildViewById(view, id);
            if (label1 == null) {
                break resource;
            }
            id = ViewIds.details_label2;
            TextView label2 = ViewBindings.findChildViewById(view, id);
            if (label2 == null) {
                break resource;
            }
            id = ViewIds.details_label3;
            TextView label3 = ViewBindings.findChildViewById(view, id);
            if (label3 == null) {
                break resource;
            }
            id = ViewIds.label;
            TextView label4 = ViewBindings.findChildViewById(view, id);
            if (label4 == null) {
                break resource;
            }
            id = ViewIds.details_label5;
            TextView label5 = ViewBindings.findChildViewById(view, id);
            if (label5 == null) {
                break resource;
            }
            return new DetailsBinding((LinearLayout) view, title, image, label1, label2, label3, label4, label5);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DetailsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still passes the parent, so the inflater can build
        // layout params from it. Adding the view afterwards keeps bind working on the layout root;
        // a true flag would return the parent instead.
        View root = inflater.inflate(Layouts.details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
