/*
 * Binds a ConstraintLayout holding a title TextView, a LinearProgressIndicator and a subtitle
 * TextView. bind looks up the three children in that order and builds the binding only when all
 * are present. Otherwise it throws a NullPointerException whose message carries the resource name
 * of the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import resources.ViewIds;

public final class ProgressTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final TextView subtitleText;

    /**
     * Private, so the three child fields are always the non-null views that bind found.
     */
    private ProgressTextBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.progressIndicator = progressIndicator;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressTextBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The indicator is read from ViewIds.linearProgress.
            id = ViewIds.linearProgress;
            LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            // subtitleText is read from ViewIds.title, while titleText above comes from
            // ViewIds.titleText. Swapping these ids would swap which text view each field refers
            // to.
            id = ViewIds.title;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after the lookups, so a wrong root type is reported
            // only when all three children exist.
            return new ProgressTextBinding((ConstraintLayout) rootView, titleText, progressIndicator,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
