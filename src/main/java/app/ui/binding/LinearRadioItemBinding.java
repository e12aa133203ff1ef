/*
 * Binds a radio-button row rooted at a LinearLayout, keeping the radio button and its text label.
 * bind finds the radio first and the label, under the itemLabel id, second, and builds the binding
 * only when both exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class LinearRadioItemBinding implements ViewBinding {
    private final LinearLayout root;

    @NonNull
    public final RadioButton radio;

    @NonNull
    public final TextView label;

    private LinearRadioItemBinding(@NonNull LinearLayout root,
            @NonNull RadioButton radio,
            @NonNull TextView label) {
        this.root = root;
        this.radio = radio;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearRadioItemBinding bind(@NonNull View rootView) {
        // If the radio is missing, the label is never looked up and id still holds ViewIds.radio
        // for the NullPointerException message. If only the label is missing, id holds
        // ViewIds.itemLabel.
        int id;
        id = ViewIds.radio;
        RadioButton radio = ViewBindings.findChildViewById(rootView, id);
        if (radio != null) {
            id = ViewIds.itemLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null) {
                return new LinearRadioItemBinding((LinearLayout) rootView, radio, label);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
