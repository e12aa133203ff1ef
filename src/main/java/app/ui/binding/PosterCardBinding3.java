/*
 * Binds a poster card layout rooted at a FrameLayout to ten typed children: a title text, a card,
 * an image, a subtitle, a circular spinner, a linear progress bar, a badge image, a logo image, a
 * caption and a label. bind looks up the children one by one in that order, going one level deeper
 * for each success. It constructs the binding only at the deepest level, so no field of an
 * instance can be null. The first lookup to return null decides the error: its id becomes a
 * resource name thrown inside a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class PosterCardBinding3 implements ViewBinding {
    private final FrameLayout root;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialCardViewCompat card;

    @NonNull
    public final BaseImageView image;

    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final CircularProgressIndicator spinner;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final BaseImageView logo;

    @NonNull
    public final MaterialTextView caption;

    @NonNull
    public final MaterialTextView label;

    private PosterCardBinding3(@NonNull FrameLayout root, @NonNull MaterialTextView titleText,
            @NonNull MaterialCardViewCompat card, @NonNull BaseImageView image,
            @NonNull MaterialTextView subtitle, @NonNull CircularProgressIndicator spinner,
            @NonNull LinearProgressIndicator progress, @NonNull ImageView badge,
            @NonNull BaseImageView logo, @NonNull MaterialTextView caption,
            @NonNull MaterialTextView label) {
        this.root = root;
        this.titleText = titleText;
        this.card = card;
        this.image = image;
        this.subtitle = subtitle;
        this.spinner = spinner;
        this.progress = progress;
        this.badge = badge;
        this.logo = logo;
        this.caption = caption;
        this.label = label;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PosterCardBinding3 bind(@NonNull View rootView) {
        // id is reassigned before each of the ten lookups and never after a failure, so it
        // identifies the view that was missing. If everything through the badge exists but the
        // logo does not, the message names ViewIds.logo, and caption and label are not searched.
        int id;
        id = ViewIds.cardTitle;
        MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            // The card field is read from the posterCard id and the title from cardTitle. Fields
            // with the same names in other bindings use different ids, so check the ids per layout
            // when editing.
            id = ViewIds.posterCard;
            MaterialCardViewCompat card = ViewBindings.findChildViewById(rootView, id);
            if (card != null) {
                id = ViewIds.image;
                BaseImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.cardSubtitle;
                    MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = ViewIds.spinner;
                        // Two progress views are kept, this circular spinner and the linear
                        // progress bar below, found under separate ids, so both must exist in the
                        // layout.
                        CircularProgressIndicator spinner = ViewBindings.findChildViewById(rootView, id);
                        if (spinner != null) {
                            id = ViewIds.progress;
                            LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
                            if (progress != null) {
                                id = ViewIds.badge;
                                ImageView badge = ViewBindings.findChildViewById(rootView, id);
                                if (badge != null) {
                                    id = ViewIds.logo;
                                    // logo and image share the BaseImageView type but come from
                                    // different ids, so one view cannot satisfy both.
                                    BaseImageView logo = ViewBindings.findChildViewById(rootView, id);
                                    if (logo != null) {
                                        id = ViewIds.caption;
                                        MaterialTextView caption = ViewBindings.findChildViewById(rootView, id);
                                        if (caption != null) {
                                            id = ViewIds.label;
                                            MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
                                            if (label != null) {
                                                // The root must be a FrameLayout, unlike
                                                // ItemTvGuideEventBinding, which expects a
                                                // ConstraintLayout.
                                                return new PosterCardBinding3((FrameLayout) rootView, titleText, card, image, subtitle, spinner, progress, badge, logo, caption, label);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Control reaches here from any of the ten failed checks, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
