/*
 * Holds typed references to the views of a panel whose root is a LinearLayout: two
 * MaterialButtons, a CircularProgressIndicator and three MaterialTextViews. The static bind method
 * receives a view inflated elsewhere and looks up each child by id. It calls the private
 * constructor only when all six are found, so every public field is non-null once a binding
 * exists. A missing child ends binding with a NullPointerException naming that id's resource. A
 * root that is not a LinearLayout fails the cast with a ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import resources.ViewIds;

public final class ActionPanelBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final MaterialTextView firstText;

    @NonNull
    public final MaterialTextView secondText;

    @NonNull
    public final MaterialTextView thirdText;

    @NonNull
    public final MaterialButton secondaryButton;

    /**
     * Private so that instances come only from bind, which has already checked each argument for
     * null.
     */
    private ActionPanelBinding2(@NonNull LinearLayout root,
            @NonNull MaterialButton primaryButton,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull MaterialTextView firstText, @NonNull MaterialTextView secondText,
            @NonNull MaterialTextView thirdText, @NonNull MaterialButton secondaryButton) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.progressIndicator = progressIndicator;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Checks ids in a fixed order: primary button, progress indicator, the three messages, then
     * the secondary button. When several are missing, the exception names the first one in that
     * order. For example, if both firstMessage and secondaryButton are absent, the block exits at
     * firstMessage and that name is reported.
     */
    @NonNull
    public static ActionPanelBinding2 bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.primaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.progressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ViewIds.firstMessage;
            MaterialTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondMessage;
            MaterialTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.thirdMessage;
            MaterialTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.secondaryButton;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // The cast runs only after every lookup has succeeded. A root of another type
            // therefore throws ClassCastException here, not the missing-view exception.
            return new ActionPanelBinding2((LinearLayout) rootView, primaryButton,
                    progressIndicator, firstText, secondText, thirdText, secondaryButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException instead if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
