/*
 * Binds a LinearLayoutCompat holding three MaterialTextViews, looked up under ViewIds.firstLine,
 * secondLine and thirdLine. bind builds the binding only when all three children are present.
 * Otherwise it throws a NullPointerException naming the first missing id, which is the earliest
 * one in line order.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import resources.ViewIds;

public final class TextTripleBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat root;

    @NonNull
    public final MaterialTextView firstText;

    @NonNull
    public final MaterialTextView secondText;

    @NonNull
    public final MaterialTextView thirdText;

    /**
     * Reached only through bind, so all three text fields hold views already checked for null.
     */
    private TextTripleBinding(@NonNull LinearLayoutCompat root,
            @NonNull MaterialTextView firstText, @NonNull MaterialTextView secondText,
            @NonNull MaterialTextView thirdText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static TextTripleBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // For example, if secondLine and thirdLine are both absent, id holds ViewIds.secondLine
        // when the block is left, and only that name appears in the exception.
        missingId: {
            id = ViewIds.firstLine;
            MaterialTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondLine;
            MaterialTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.thirdLine;
            MaterialTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // The LinearLayoutCompat cast is last; a root of another type throws
            // ClassCastException only after all three lines were found.
            return new TextTripleBinding((LinearLayoutCompat) rootView, firstText, secondText,
                    thirdText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
