/*
 * Holds typed references to the fourteen child views of a card layout whose root is a FrameLayout,
 * resolved once by the static bind method, which callers give an already inflated view. bind looks
 * up each child by ID in a fixed order and keeps the ID it is trying in a local variable. The
 * first lookup that returns null decides which resource name goes into the NullPointerException.
 * The FrameLayout cast and the constructor run only after every lookup succeeds, so a constructed
 * binding never holds a null view.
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

public final class ContentCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final MaterialCardViewCompat cardView;

    /**
     * Bound from ViewIds.poster. The view under ViewIds.image goes to cardIcon instead, whereas
     * VideoCardItemBinding binds ViewIds.image to its own contentImage.
     */
    @NonNull
    public final BaseImageView contentImage;

    @NonNull
    public final BaseImageView cardIcon;

    @NonNull
    public final MaterialTextView subtitle;

    /**
     * Bound from ViewIds.info.
     */
    @NonNull
    public final MaterialTextView firstLetter;

    /**
     * Bound from ViewIds.duration.
     */
    @NonNull
    public final MaterialTextView contentTag;

    /**
     * Bound from ViewIds.circular_progress, which VideoCardItemBinding does not look up.
     */
    @NonNull
    public final CircularProgressIndicator loadingIndicator;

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
     * Bound from ViewIds.icon, the last ID bind checks.
     */
    @NonNull
    public final ImageView titleLineIcon;

    /**
     * Each parameter goes to the field in the same position even where the names differ, for
     * example textTwo to firstLetter and backdropImage to cardIcon. The call in bind must keep
     * exactly this order: several parameters share a type, so swapping two of them would still
     * compile and bind the wrong views.
     */
    private ContentCardBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialTextView titleText, @NonNull MaterialCardViewCompat cardView,
            @NonNull BaseImageView posterImage, @NonNull BaseImageView backdropImage,
            @NonNull MaterialTextView textOne, @NonNull MaterialTextView textTwo,
            @NonNull MaterialTextView textThree, @NonNull CircularProgressIndicator circularProgress,
            @NonNull LinearProgressIndicator linearProgress, @NonNull ImageView badgeImage,
            @NonNull BaseImageView thumbnailImage, @NonNull MaterialTextView textFive,
            @NonNull MaterialTextView textFour, @NonNull ImageView iconImage) {
        this.rootView = rootView;
        this.title = titleText;
        this.cardView = cardView;
        this.contentImage = posterImage;
        this.cardIcon = backdropImage;
        this.subtitle = textOne;
        this.firstLetter = textTwo;
        this.contentTag = textThree;
        this.loadingIndicator = circularProgress;
        this.progress = linearProgress;
        this.seriesLines = badgeImage;
        this.studioLogo = thumbnailImage;
        this.label = textFive;
        this.ageRestrictionTag = textFour;
        this.titleLineIcon = iconImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must contain every ID below. The binding is a snapshot, so views added or removed
     * later are not reflected.
     */
    @NonNull
    public static ContentCardBinding bind(@NonNull View rootView) {
        // Set before each lookup. When a lookup returns null, control falls out of the nested ifs
        // with this still set, which lets the error name the missing view.
        int id;
        // No break targets this label. Reaching the end of the block only means that some lookup
        // failed.
        missingId: {
            id = ViewIds.title;
            // The type parameter is inferred from the variable, so a view that has this ID but a
            // different class throws ClassCastException here instead of yielding null.
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.card;
                MaterialCardViewCompat cardView = ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = ViewIds.poster;
                    BaseImageView posterImage = ViewBindings.findChildViewById(rootView, id);
                    if (posterImage != null) {
                        id = ViewIds.image;
                        BaseImageView backdropImage = ViewBindings.findChildViewById(rootView, id);
                        if (backdropImage != null) {
                            id = ViewIds.subtitle;
                            MaterialTextView textOne = ViewBindings.findChildViewById(rootView, id);
                            if (textOne != null) {
                                id = ViewIds.info;
                                MaterialTextView textTwo = ViewBindings.findChildViewById(rootView, id);
                                if (textTwo != null) {
                                    id = ViewIds.duration;
                                    MaterialTextView textThree = ViewBindings.findChildViewById(rootView, id);
                                    if (textThree != null) {
                                        id = ViewIds.circular_progress;
                                        CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
                                        if (circularProgress != null) {
                                            id = ViewIds.progress;
                                            LinearProgressIndicator linearProgress = ViewBindings.findChildViewById(rootView, id);
                                            if (linearProgress != null) {
                                                id = ViewIds.badge;
                                                ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                                                if (badgeImage != null) {
                                                    id = ViewIds.thumbnail;
                                                    BaseImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
                                                    if (thumbnailImage != null) {
                                                        id = ViewIds.status;
                                                        MaterialTextView textFive = ViewBindings.findChildViewById(rootView, id);
                                                        if (textFive != null) {
                                                            id = ViewIds.age;
                                                            MaterialTextView textFour = ViewBindings.findChildViewById(rootView, id);
                                                            if (textFour != null) {
                                                                id = ViewIds.icon;
                                                                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                                                if (iconImage != null) {
                                                                    // The cast runs only after all fourteen lookups
                                                                    // succeed, so a root that is not a FrameLayout fails
                                                                    // with ClassCastException even when every child is
                                                                    // present.
                                                                    return new ContentCardBinding((FrameLayout) rootView,
                                                                            titleText, cardView, posterImage,
                                                                            backdropImage, textOne, textTwo, textThree,
                                                                            circularProgress, linearProgress, badgeImage,
                                                                            thumbnailImage, textFive, textFour,
                                                                            iconImage);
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
                }
            }
        }
        // id is the first missing ID in lookup order. For example, if both ViewIds.badge and
        // ViewIds.icon are absent, the message names badge because the icon lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
