/*
 * Binds an overlay laid out in a ConstraintLayout with several groups of views: a loading
 * indicator and a donut progress view; title, description and counter texts; play and action
 * buttons; background, logo and icon images; and a spacer. bind walks eleven child ids in a fixed
 * order and exits to a NullPointerException on the first one not found. Otherwise it builds the
 * binding with every field set. The root is exposed twice, through getRoot() and through the
 * container field, and both refer to the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talnemex.common.player.widgets.DonutProgressNoText;
import com.talnemex.widgets.BaseImageView;

import resources.ViewIds;

public final class DetailOverlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Same object as root: bind assigns it from the cast rootView rather than from a child lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialButton playButton;

    @NonNull
    public final BaseImageView backgroundImage;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final DonutProgressNoText donutProgress;

    @NonNull
    public final TextView counterText;

    /**
     * Takes root and container as separate parameters, although bind passes the same view for
     * both.
     */
    private DetailOverlayBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
            @NonNull CircularProgressIndicator progressIndicator, @NonNull TextView titleText,
            @NonNull MaterialButton playButton, @NonNull BaseImageView backgroundImage,
            @NonNull ImageView logoImage, @NonNull MaterialButton actionButton,
            @NonNull ImageView iconImage, @NonNull TextView descriptionText, @NonNull Space spacer,
            @NonNull DonutProgressNoText donutProgress, @NonNull TextView counterText) {
        this.root = root;
        this.container = container;
        this.progressIndicator = progressIndicator;
        this.titleText = titleText;
        this.playButton = playButton;
        this.backgroundImage = backgroundImage;
        this.logoImage = logoImage;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.descriptionText = descriptionText;
        this.spacer = spacer;
        this.donutProgress = donutProgress;
        this.counterText = counterText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailOverlayBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            // This cast happens before any lookup. A root that is not a ConstraintLayout therefore
            // throws ClassCastException before any missing view can be reported.
            ConstraintLayout container = (ConstraintLayout) rootView;
            // The field names differ from the layout ids here: progressIndicator is read from
            // ViewIds.loadingProgress, and titleText below from ViewIds.overlayTitle.
            id = ViewIds.loadingProgress;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ViewIds.overlayTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.playButton;
            MaterialButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = ViewIds.backgroundImage;
            BaseImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = ViewIds.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ViewIds.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The Space is required too: removing it from the layout makes bind throw, just as a
            // missing visible view would.
            id = ViewIds.spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            // This DonutProgressNoText comes from com.talnemex.common.player.widgets, a different
            // class from the one with the same simple name in PosterCardBinding4.
            id = ViewIds.donutProgress;
            DonutProgressNoText donutProgress = ViewBindings.findChildViewById(rootView, id);
            if (donutProgress == null) {
                break missingId;
            }

            // counterText is the last lookup, so its absence is reported only when all ten earlier
            // children are present.
            id = ViewIds.counterText;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            // This second cast of rootView repeats the one made for container and cannot fail
            // here, since that cast already succeeded.
            return new DetailOverlayBinding((ConstraintLayout) rootView, container,
                    progressIndicator, titleText, playButton, backgroundImage, logoImage,
                    actionButton, iconImage, descriptionText, spacer, donutProgress, counterText);
        }
        // The message uses the name of whichever id was assigned last before the break; an id with
        // no resource name throws Resources.NotFoundException from getResourceName instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
