/*
 * Binds a ConstraintLayout root that holds a nested player page and a FrameLayout container. The
 * player page comes from passing the view under ViewIds.player_content to PlayerPageBinding.bind.
 * Because of this, the nested page's required children are checked before frame_container is
 * looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class PlayerContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlayerPageBinding itemBannerBig;

    @NonNull
    public final FrameLayout frameContainer;

    private PlayerContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull PlayerPageBinding itemBannerBig, @NonNull FrameLayout frameContainer) {
        this.rootView = rootView;
        this.itemBannerBig = itemBannerBig;
        this.frameContainer = frameContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.player_content;
            // Found as a plain View because the nested binding, not this class, sets the types of
            // its children.
            View itemBannerBig = ViewBindings.findChildViewById(rootView, id);
            if (itemBannerBig != null) {
                // A failure inside the nested bind propagates from here with the inner binding's
                // missing ID, not one of this class's IDs.
                PlayerPageBinding binding_itemBannerBig = PlayerPageBinding.bind(itemBannerBig);
                id = ViewIds.frame_container;
                FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                if (frameContainer != null) {
                    return new PlayerContainerBinding((ConstraintLayout) rootView, binding_itemBannerBig,
                            frameContainer);
                }
            }
        }
        // id holds either player_content or frame_container, whichever lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
