/*
 * Binds one TV-guide event row: a ConstraintLayout holding title and subtitle texts, a poster
 * image, a card and a linear progress indicator. bind searches for these five children in a fixed
 * order, each search guarded by the previous one. It constructs the binding only when all five are
 * present, so callers can use every field without null checks. The first absent child ends the
 * search with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class ItemTvGuideEventBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final BaseImageView poster;

    @NonNull
    public final MaterialCardViewCompat card;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final TextView subtitle;

    private ItemTvGuideEventBinding(@NonNull ConstraintLayout root,
            @NonNull TextView title,
            @NonNull BaseImageView poster,
            @NonNull MaterialCardViewCompat card,
            @NonNull LinearProgressIndicator progress,
            @NonNull TextView subtitle) {
        this.root = root;
        this.title = title;
        this.poster = poster;
        this.card = card;
        this.progress = progress;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemTvGuideEventBinding bind(@NonNull View rootView) {
        int id;
        // Each findChildViewById result is assigned to a local of a specific type. A view with the
        // right id but an incompatible class therefore causes ClassCastException at that
        // assignment rather than a null result.
        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ViewIds.poster;
            BaseImageView poster = ViewBindings.findChildViewById(rootView, id);
            if (poster != null) {
                id = ViewIds.card;
                MaterialCardViewCompat card = ViewBindings.findChildViewById(rootView, id);
                if (card != null) {
                    id = ViewIds.progress;
                    LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
                    if (progress != null) {
                        id = ViewIds.subtitle;
                        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            // Because the root cast comes last, a wrong root type is reported only
                            // once all five children have been found.
                            return new ItemTvGuideEventBinding((ConstraintLayout) rootView, title, poster, card, progress, subtitle);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
