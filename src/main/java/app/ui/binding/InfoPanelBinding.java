/*
 * Collects the eight views of an information panel whose root is a LinearLayoutCompat: title,
 * subtitle, rating, duration, genre, year and description texts, plus a ConstraintLayout kept as
 * contentLayout. bind resolves them one after another, each lookup nested inside the success of
 * the previous one. The binding is constructed only at the innermost level, so every public field
 * is non-null once an instance exists. If any lookup returns null, control leaves the nesting and
 * the id recorded for that lookup becomes the resource name in a NullPointerException message.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;

public final class InfoPanelBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView subtitleText;

    @NonNull
    public final MaterialTextView ratingText;

    @NonNull
    public final MaterialTextView durationText;

    @NonNull
    public final MaterialTextView genreText;

    @NonNull
    public final MaterialTextView yearText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MaterialTextView descriptionText;

    private InfoPanelBinding(@NonNull LinearLayoutCompat root,
            @NonNull MaterialTextView titleText,
            @NonNull MaterialTextView subtitleText,
            @NonNull MaterialTextView ratingText,
            @NonNull MaterialTextView durationText,
            @NonNull MaterialTextView genreText,
            @NonNull MaterialTextView yearText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull MaterialTextView descriptionText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ratingText = ratingText;
        this.durationText = durationText;
        this.genreText = genreText;
        this.yearText = yearText;
        this.contentLayout = contentLayout;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static InfoPanelBinding bind(@NonNull View rootView) {
        // Order matters for diagnostics because only the first absent view is reported. A layout
        // missing both ratingText and yearText yields a message naming ratingText, and yearText is
        // never searched.
        int id;
        id = ViewIds.infoTitle;
        MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.infoSubtitle;
            MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.ratingText;
                MaterialTextView ratingText = ViewBindings.findChildViewById(rootView, id);
                if (ratingText != null) {
                    // durationText is read from the view carrying the title id, and genreText, two
                    // steps below, from the one carrying the subtitleText id. A layout change to
                    // either of those ids therefore affects these two fields.
                    id = ViewIds.title;
                    MaterialTextView durationText = ViewBindings.findChildViewById(rootView, id);
                    if (durationText != null) {
                        id = ViewIds.subtitleText;
                        MaterialTextView genreText = ViewBindings.findChildViewById(rootView, id);
                        if (genreText != null) {
                            id = ViewIds.yearText;
                            MaterialTextView yearText = ViewBindings.findChildViewById(rootView, id);
                            if (yearText != null) {
                                id = ViewIds.contentLayout;
                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    id = ViewIds.descriptionText;
                                    MaterialTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                                    if (descriptionText != null) {
                                        // A root that is not a LinearLayoutCompat fails with
                                        // ClassCastException at this cast, after all eight
                                        // children have already been found.
                                        return new InfoPanelBinding((LinearLayoutCompat) rootView, titleText, subtitleText, ratingText, durationText, genreText, yearText, contentLayout, descriptionText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message shows the resource name of the missing id, looked up through the root's
        // resources, rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
