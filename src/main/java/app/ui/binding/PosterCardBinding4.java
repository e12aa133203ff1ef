/*
 * Binds a poster card whose FrameLayout root contains cover, badge, icon and poster images; a
 * donut progress view; title, rating and subtitle texts; and an inner ConstraintLayout. bind looks
 * up nine children in a fixed order and stops at the first one missing. It then reports that view
 * through a NullPointerException carrying the id's resource name. Only when all nine exist does it
 * cast the root and build the binding, so every public field is non-null afterward.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.smartphone.util.view.DonutProgressNoText;
import com.talnemex.widgets.BaseImageView;

import resources.ViewIds;

public final class PosterCardBinding4 implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final DonutProgressNoText donutProgress;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final BaseImageView posterImage;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Only bind calls this, after each view has been checked for null.
     */
    private PosterCardBinding4(@NonNull FrameLayout root, @NonNull ImageView coverImage,
            @NonNull DonutProgressNoText donutProgress, @NonNull ImageView badgeImage,
            @NonNull ImageView iconImage, @NonNull TextView titleText,
            @NonNull ConstraintLayout contentLayout, @NonNull BaseImageView posterImage,
            @NonNull TextView ratingText, @NonNull TextView subtitleText) {
        this.root = root;
        this.coverImage = coverImage;
        this.donutProgress = donutProgress;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.posterImage = posterImage;
        this.ratingText = ratingText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PosterCardBinding4 bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // If several views are absent, the one reported is the earliest in this sequence: cover,
        // watchProgress, badge, cardIcon, cardTitle, contentLayout, poster, rating, title.
        missingId: {
            id = ViewIds.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            // The donut progress field is found under ViewIds.watchProgress. Its type is the
            // DonutProgressNoText from com.talnemex.smartphone.util.view.
            id = ViewIds.watchProgress;
            DonutProgressNoText donutProgress = ViewBindings.findChildViewById(rootView, id);
            if (donutProgress == null) {
                break missingId;
            }

            id = ViewIds.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // Field names and ids differ from here on: iconImage is read from ViewIds.cardIcon and
            // titleText from ViewIds.cardTitle. The plain ViewIds.title id goes to subtitleText at
            // the end.
            id = ViewIds.cardIcon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.cardTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            // contentLayout is a nested ConstraintLayout inside the card, distinct from the
            // FrameLayout root.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.posterImage;
            BaseImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = ViewIds.ratingText;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            // subtitleText comes from ViewIds.title. It is the last lookup, so a missing title
            // view is reported only when every earlier view exists.
            id = ViewIds.title;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all nine lookups succeed; a root of another
            // type throws ClassCastException here.
            return new PosterCardBinding4((FrameLayout) rootView, coverImage, donutProgress,
                    badgeImage, iconImage, titleText, contentLayout, posterImage, ratingText,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
