/*
 * Binds a list item whose FrameLayout root holds a card, an image and a label. bind resolves the
 * ids card, image and label in sequence. A null lookup jumps past the constructor to an exception
 * that names the id that failed, so a partly built binding is never returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class ItemExtraVideoBinding implements ViewBinding {
    private final FrameLayout root;

    /**
     * Looked up under ViewIds.card.
     */
    public final MaterialCardViewCompat card;

    public final BaseImageView image;

    public final MaterialTextView label;

    private ItemExtraVideoBinding(FrameLayout root, MaterialCardViewCompat card, BaseImageView image,
            MaterialTextView label) {
        this.root = root;
        this.card = card;
        this.image = image;
        this.label = label;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemExtraVideoBinding bind(@NonNull View view) {
        int id = ViewIds.card;
        resource: {
            MaterialCardViewCompat card = ViewBindings.findChildViewById(view, id);
            if (card == null) {
                break resource;
            }
            id = ViewIds.image;
            BaseImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break resource;
            }
            id = ViewIds.label;
            MaterialTextView label = ViewBindings.findChildViewById(view, id);
            if (label == null) {
                break resource;
            }
            // The cast to FrameLayout happens only here, after all children are found, so a root
            // of the wrong type fails with a ClassCastException rather than the missing-view
            // message.
            return new ItemExtraVideoBinding((FrameLayout) view, card, image, label);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
