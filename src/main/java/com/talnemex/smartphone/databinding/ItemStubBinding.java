/*
 * Wraps the item_stub layout, exposing only its root view, which is created by inflate and
 * optionally added to the parent.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talnemex.smartphone.R;

/** Binding of item_stub: an empty view, the extra content of a details screen that has none (movies). */
public final class ItemStubBinding implements ViewBinding {
    @NonNull private final View rootView;

    private ItemStubBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent's layout params apply; with attachToParent true the
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStubBinding(root);
    }
}
