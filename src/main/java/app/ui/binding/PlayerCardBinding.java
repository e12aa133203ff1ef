/*
 * Binds a player card on a FrameLayout root with eleven child views: three images, five text
 * views, a card, a player view and a progress bar. bind resolves the eleven ids in a fixed order
 * and keeps the last tried id, so the exception names the first missing one; only then does it
 * build the binding. Several fields carry names unlike the ids they come from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.player.widgets.PlayerView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class PlayerCardBinding implements ViewBinding {
    private final FrameLayout root;

    /**
     * Filled from the image_cover view.
     */
    public final BaseImageView studioLogo;

    /**
     * Filled from image_main.
     */
    public final BaseImageView contentImage;

    /**
     * Filled from image_badge.
     */
    public final BaseImageView cardIcon;

    public final MaterialCardViewCompat card;

    public final MaterialTextView title;

    public final MaterialTextView subtitle;

    public final PlayerView playerView;

    /**
     * Filled from the duration view.
     */
    public final MaterialTextView contentTag;

    public final LinearProgressIndicator progress;

    /**
     * Filled from the info_text view.
     */
    public final MaterialTextView ageRestrictionTag;

    /**
     * Filled from the shared label id.
     */
    public final MaterialTextView label;

    /**
     * Parameters follow the lookup order in bind, not the field order, and are renamed on
     * assignment; for example duration becomes contentTag and imageCover becomes studioLogo. A new
     * view must be added in the same position in both places.
     */
    private PlayerCardBinding(FrameLayout root, MaterialTextView titleText,
            MaterialCardViewCompat card, BaseImageView imageMain, BaseImageView imageBadge,
            MaterialTextView subtitle, MaterialTextView duration, PlayerView player,
            LinearProgressIndicator progress, BaseImageView imageCover,
            MaterialTextView statusText, MaterialTextView footerText) {
        this.root = root;
        this.title = titleText;
        this.card = card;
        this.contentImage = imageMain;
        this.cardIcon = imageBadge;
        this.subtitle = subtitle;
        this.contentTag = duration;
        this.playerView = player;
        this.progress = progress;
        this.studioLogo = imageCover;
        this.ageRestrictionTag = statusText;
        this.label = footerText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    public static PlayerCardBinding bind(@NonNull View view) {
        int id = ViewIds.card_title;
        // Each lookup sets id before searching, so a break leaves the failing id behind. If
        // card_title through progress are present but image_cover is missing, the message names
        // image_cover.
        resource: {
            MaterialTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break resource;
            }
            id = ViewIds.card;
            MaterialCardViewCompat card = ViewBindings.findChildViewById(view, id);
            if (card == null) {
                break resource;
            }
            id = ViewIds.image_main;
            BaseImageView imageMain = ViewBindings.findChildViewById(view, id);
            if (imageMain == null) {
                break resource;
            }
            id = ViewIds.image_badge;
            BaseImageView imageBadge = ViewBindings.findChildViewById(view, id);
            if (imageBadge == null) {
                break resource;
            }
            id = ViewIds.subtitle;
            MaterialTextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle == null) {
                break resource;
            }
            id = ViewIds.duration;
            MaterialTextView duration = ViewBindings.findChildViewById(view, id);
            if (duration == null) {
                break resource;
            }
            id = ViewIds.player;
            PlayerView player = ViewBindings.findChildViewById(view, id);
            if (player == null) {
                break resource;
            }
            id = ViewIds.progress;
            LinearProgressIndicator progress = ViewBindings.findChildViewById(view, id);
            if (progress == null) {
                break resource;
            }
            id = ViewIds.image_cover;
            BaseImageView imageCover = ViewBindings.findChildViewById(view, id);
            if (imageCover == null) {
                break resource;
            }
            id = ViewIds.info_text;
            MaterialTextView statusText = ViewBindings.findChildViewById(view, id);
            if (statusText == null) {
                break resource;
            }
            id = ViewIds.label;
            MaterialTextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break resource;
            }
            // Arguments are passed by position in lookup order. Swapping two views of the same
            // type here, such as two MaterialTextViews, would still compile but bind the wrong
            // view to a field.
            return new PlayerCardBinding((FrameLayout) view, titleText, card, imageMain, imageBadge, subtitle, duration, player, progress, imageCover, statusText, footerText);
        }
        // Reached only by a break out of the labelled block; a fully successful pass returns
        // above.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
