/*
 * Binds a card layout rooted at a LinearLayoutCompat that holds a ComposeView, a BaseImageView, a
 * MaterialCardViewCompat and title and subtitle text views. Only bind is offered, so callers pass
 * a view they have already inflated. bind finds the five children in a fixed order and builds the
 * binding only if all are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class ImageCardBinding implements ViewBinding {
    /**
     * Set by casting the view given to bind, after all five lookups succeed. A root of another
     * type fails with ClassCastException.
     */
    private final LinearLayoutCompat rootView;

    public final BaseImageView imageView;

    public final ComposeView composeView;

    public final MaterialCardViewCompat card;

    public final MaterialTextView subtitle;

    public final MaterialTextView title;

    private ImageCardBinding(LinearLayoutCompat rootView, ComposeView composeView,
            BaseImageView imageView, MaterialCardViewCompat card, MaterialTextView title,
            MaterialTextView subtitle) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.imageView = imageView;
        this.card = card;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static ImageCardBinding bind(View rootView) {
        // Tracks the id under lookup. For example, if the compose view and image view are found
        // but cardView is not, id remains ViewIds.cardView, the title and subtitle are not
        // searched, and the exception message names cardView.
        int id;
        id = ViewIds.cardCompose;
        ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
        if (composeView != null) {
            id = ViewIds.cardImage;
            BaseImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = ViewIds.cardView;
                MaterialCardViewCompat card = ViewBindings.findChildViewById(rootView, id);
                if (card != null) {
                    id = ViewIds.cardTitle;
                    MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = ViewIds.cardSubtitle;
                        MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            return new ImageCardBinding((LinearLayoutCompat) rootView, composeView, imageView, card, title, subtitle);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
