/*
 * Binds an item layout on a ConstraintLayout root with an image, a card and two text views. bind
 * looks up image, image_card, title_text and label in order, exits the labelled block at the first
 * null, and reports that id by resource name. The root cast comes only after all four are found.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class SearchTopMatchItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final BaseImageView image;

    /**
     * Looked up under image_card, not card.
     */
    public final MaterialCardViewCompat card;

    /**
     * Filled from the shared label id.
     */
    public final MaterialTextView subtitle;

    public final MaterialTextView titleText;

    /**
     * Takes titleText before subtitle, matching lookup order rather than field order.
     */
    private SearchTopMatchItemBinding(ConstraintLayout root, BaseImageView image,
            MaterialCardViewCompat card, MaterialTextView titleText, MaterialTextView subtitle) {
        this.root = root;
        this.image = image;
        this.card = card;
        this.titleText = titleText;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SearchTopMatchItemBinding bind(@NonNull View view) {
        int id = ViewIds.image;
        resource: {
            BaseImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break resource;
            }
            id = ViewIds.image_card;
            MaterialCardViewCompat card = ViewBindings.findChildViewById(view, id);
            if (card == null) {
                break resource;
            }
            id = ViewIds.title_text;
            MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break resource;
            }
            id = ViewIds.label;
            // A null here leaves id equal to ViewIds.label, so the message names label even though
            // the field is called subtitle.
            MaterialTextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break resource;
            }
            return new SearchTopMatchItemBinding((ConstraintLayout) view, image, card, titleText, subtitle);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
