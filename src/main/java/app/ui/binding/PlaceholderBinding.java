/*
 * Wraps the root of the placeholder layout, which binds no child views. inflate builds the layout
 * and may add it to a parent, and bind stores any non-null root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

public final class PlaceholderBinding implements ViewBinding {
    private final View root;

    private PlaceholderBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PlaceholderBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, while
        // parent still sets its layout parameters. Passing attachToParent as true with a null
        // parent fails at addView.
        View root = layoutInflater.inflate(LayoutIds.placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PlaceholderBinding(rootView);
    }
}
