/*
 * Binds a LinearLayout holding two TextViews and exposes the root both through getRoot() and
 * through the container field, which refer to the same view. bind casts the root first. It then
 * requires the children under ViewIds.title and ViewIds.secondText, throwing a
 * NullPointerException named after the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ItemInfoDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Not a child lookup: holds the same LinearLayout as root.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private ItemInfoDetailBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
            @NonNull TextView firstText, @NonNull TextView secondText) {
        this.root = root;
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemInfoDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            // Because the cast comes first, a root of the wrong type fails with ClassCastException
            // even when both children exist.
            LinearLayout container = (LinearLayout) rootView;
            // firstText is read from ViewIds.title. Other bindings here use that id for different
            // fields, such as subtitleText in PosterCardBinding4 and ProgressTextBinding.
            id = ViewIds.title;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new ItemInfoDetailBinding((LinearLayout) rootView, container, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
