/*
 * Binds six required children of a poster card rooted in a FrameLayout: a card container, an
 * image, a title, a divider and two texts. Lookups run in the order card, image, card_title,
 * divider, status, age. The first ID that finds nothing is reported in a NullPointerException. The
 * FrameLayout cast is applied only after all six lookups succeed, so every public field is
 * non-null.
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

public final class PosterCardBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCardViewCompat cardView;

    @NonNull
    public final BaseImageView imageView;

    /**
     * Bound from ViewIds.card_title, whereas ContentCardBinding and VideoCardItemBinding use
     * ViewIds.title.
     */
    @NonNull
    public final MaterialTextView titleText;

    /**
     * Typed as a plain View, so any view class under ViewIds.divider is accepted without a
     * ClassCastException.
     */
    @NonNull
    public final View divider;

    /**
     * Bound from ViewIds.status.
     */
    @NonNull
    public final MaterialTextView textOne;

    /**
     * Bound from ViewIds.age.
     */
    @NonNull
    public final MaterialTextView textTwo;

    private PosterCardBinding2(@NonNull FrameLayout rootView,
            @NonNull MaterialCardViewCompat cardView, @NonNull BaseImageView imageView,
            @NonNull MaterialTextView titleText, @NonNull View divider,
            @NonNull MaterialTextView textOne, @NonNull MaterialTextView textTwo) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.divider = divider;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterCardBinding2 bind(@NonNull View rootView) {
        // Holds the ID being looked up when a lookup returns null, which the error message then
        // reports.
        int id;
        missingId: {
            id = ViewIds.card;
            MaterialCardViewCompat cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = ViewIds.image;
                BaseImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = ViewIds.card_title;
                    MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.divider;
                        View divider = ViewBindings.findChildViewById(rootView, id);
                        if (divider != null) {
                            id = ViewIds.status;
                            MaterialTextView textOne = ViewBindings.findChildViewById(rootView, id);
                            if (textOne != null) {
                                id = ViewIds.age;
                                MaterialTextView textTwo = ViewBindings.findChildViewById(rootView, id);
                                if (textTwo != null) {
                                    // Reached only when all six lookups succeed. A root that is
                                    // not a FrameLayout fails here with ClassCastException.
                                    return new PosterCardBinding2((FrameLayout) rootView, cardView, imageView,
                                            titleText, divider, textOne, textTwo);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout lacking only ViewIds.divider reaches this line with id set to
        // divider, and the status and age lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
