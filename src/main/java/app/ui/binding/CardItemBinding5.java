/*
 * Binds a card item whose FrameLayout root holds a card view, an image and a MaterialTextView
 * title. bind looks up the three children by id in the order card, image, title. It builds the
 * binding only if all three exist; otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id.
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

import resources.ViewIds;

public final class CardItemBinding5 implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final MaterialCardViewCompat card;

    @NonNull
    public final BaseImageView image;

    @NonNull
    public final MaterialTextView title;

    /**
     * Reachable only through bind, so each field is assigned exactly once, with a view already
     * checked as non-null.
     */
    private CardItemBinding5(@NonNull FrameLayout root, @NonNull MaterialCardViewCompat card,
            @NonNull BaseImageView image, @NonNull MaterialTextView title) {
        this.root = root;
        this.card = card;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardItemBinding5 bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // If both image and title are missing, id still holds ViewIds.image when the block is
        // left, so only the image is named.
        missingId: {
            id = ViewIds.card;
            MaterialCardViewCompat card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.image;
            BaseImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView must be a FrameLayout. Any other type fails this cast, and only after all
            // three children were found.
            return new CardItemBinding5((FrameLayout) rootView, card, image, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
