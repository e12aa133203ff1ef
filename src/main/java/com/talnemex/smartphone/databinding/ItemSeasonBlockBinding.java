/*
 * Wraps the item_season_block layout, whose root element is itself the ComposeView, so the binding
 * needs no id lookups.
 */
package com.talnemex.smartphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.talnemex.smartphone.R;

/** Binding of item_season_block: the seasons and episodes of the series details screen. */
public final class ItemSeasonBlockBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ComposeView seasonBlock;

    private ItemSeasonBlockBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // seasonBlock and rootView are the same object; the cast throws ClassCastException if the
        // layout's root is not a ComposeView.
        this.seasonBlock = (ComposeView) rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSeasonBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_season_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The constructor is called directly, as there is no bind step to find children.
        return new ItemSeasonBlockBinding(root);
    }
}
