/*
 * Binds eleven required children of a video card rooted in a FrameLayout. It shares most of its
 * IDs with ContentCardBinding, but binds ViewIds.image to contentImage, adds player_view, and
 * skips the poster, info, circular_progress and icon lookups. Lookups run in a fixed order, and
 * the first one that returns null ends the chain; that ID's resource name goes into a
 * NullPointerException. The cast and the constructor are reached only when all eleven children are
 * found, so every field is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.player.widgets.PlayerView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class VideoCardItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final MaterialCardViewCompat cardView;

    /**
     * Bound from ViewIds.image. In ContentCardBinding, the field with this name comes from
     * ViewIds.poster instead.
     */
    @NonNull
    public final BaseImageView contentImage;

    @NonNull
    public final MaterialTextView subtitle;

    /**
     * Bound from ViewIds.duration.
     */
    @NonNull
    public final MaterialTextView contentTag;

    /**
     * Bound from ViewIds.player_view, the same ID that PlayerPageBinding binds as a PlayerView.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final LinearProgressIndicator progress;

    /**
     * Bound from ViewIds.badge.
     */
    @NonNull
    public final ImageView seriesLines;

    /**
     * Bound from ViewIds.thumbnail.
     */
    @NonNull
    public final BaseImageView studioLogo;

    /**
     * Bound from ViewIds.status.
     */
    @NonNull
    public final MaterialTextView label;

    /**
     * Bound from ViewIds.age.
     */
    @NonNull
    public final MaterialTextView ageRestrictionTag;

    /**
     * Each parameter is assigned to the field in the same position, for example durationText to
     * contentTag and statusText to label. bind must pass arguments in exactly this order, because
     * several share the MaterialTextView type and a swap would still compile.
     */
    private VideoCardItemBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialTextView titleText, @NonNull MaterialCardViewCompat cardView,
            @NonNull BaseImageView posterImage, @NonNull MaterialTextView subtitleText,
            @NonNull MaterialTextView durationText, @NonNull PlayerView playerView,
            @NonNull LinearProgressIndicator progressBar, @NonNull ImageView badgeImage,
            @NonNull BaseImageView thumbnailImage, @NonNull MaterialTextView statusText,
            @NonNull MaterialTextView ageText) {
        this.rootView = rootView;
        this.title = titleText;
        this.cardView = cardView;
        this.contentImage = posterImage;
        this.subtitle = subtitleText;
        this.contentTag = durationText;
        this.playerView = playerView;
        this.progress = progressBar;
        this.seriesLines = badgeImage;
        this.studioLogo = thumbnailImage;
        this.label = statusText;
        this.ageRestrictionTag = ageText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoCardItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the chain stops it still holds the ID that returned
        // null.
        int id;
        missingId: {
            id = ViewIds.title;
            // The type parameter comes from the variable, so a view with this ID but a different
            // class throws ClassCastException rather than yielding null.
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.card;
                MaterialCardViewCompat cardView = ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = ViewIds.image;
                    BaseImageView posterImage = ViewBindings.findChildViewById(rootView, id);
                    if (posterImage != null) {
                        id = ViewIds.subtitle;
                        MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = ViewIds.duration;
                            MaterialTextView durationText = ViewBindings.findChildViewById(rootView, id);
                            if (durationText != null) {
                                id = ViewIds.player_view;
                                // A missing player_view stops binding here, even though the
                                // preceding views were already found.
                                PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
                                if (playerView != null) {
                                    id = ViewIds.progress;
                                    LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = ViewIds.badge;
                                        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                                        if (badgeImage != null) {
                                            id = ViewIds.thumbnail;
                                            BaseImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
                                            if (thumbnailImage != null) {
                                                id = ViewIds.status;
                                                MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                if (statusText != null) {
                                                    id = ViewIds.age;
                                                    MaterialTextView ageText = ViewBindings.findChildViewById(rootView, id);
                                                    if (ageText != null) {
                                                        // The FrameLayout cast runs only after all eleven
                                                        // lookups succeed, so a wrong root type is reported
                                                        // only for otherwise complete layouts.
                                                        return new VideoCardItemBinding((FrameLayout) rootView,
                                                                titleText, cardView, posterImage, subtitleText,
                                                                durationText, playerView, progressBar, badgeImage,
                                                                thumbnailImage, statusText, ageText);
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
            }
        }
        // For example, if every ID except ViewIds.progress is present, id is progress here and the
        // message carries its full resource name from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
