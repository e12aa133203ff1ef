/*
 * Binds a ConstraintLayout page made of two images, a PlayerView and a nested controls layout.
 * Lookups run in the order background, player_poster, player_view, controls. The controls view is
 * passed to PlayerControlsBinding.bind, and the result is stored as controlsBinding.
 * PlayerContainerBinding calls this bind for its player_content child.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.common.player.widgets.PlayerView;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class PlayerPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from ViewIds.background.
     */
    @NonNull
    public final BaseImageView image;

    /**
     * Bound from ViewIds.player_poster.
     */
    @NonNull
    public final BaseImageView logo;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final PlayerControlsBinding controlsBinding;

    private PlayerPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseImageView image, @NonNull BaseImageView logo,
            @NonNull PlayerView playerView, @NonNull PlayerControlsBinding controlsBinding) {
        this.rootView = rootView;
        this.image = image;
        this.logo = logo;
        this.playerView = playerView;
        this.controlsBinding = controlsBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.background;
            BaseImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = ViewIds.player_poster;
                BaseImageView logo = ViewBindings.findChildViewById(rootView, id);
                if (logo != null) {
                    id = ViewIds.player_view;
                    PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
                    if (playerView != null) {
                        id = ViewIds.controls;
                        // Kept as a plain View so it can be passed to the nested bind.
                        View controlsBinding = ViewBindings.findChildViewById(rootView, id);
                        if (controlsBinding != null) {
                            // Runs only after the three direct children are found. If it throws,
                            // the error comes from PlayerControlsBinding and this method's own
                            // message is never built.
                            PlayerControlsBinding binding_controlsBinding = PlayerControlsBinding.bind(controlsBinding);
                            return new PlayerPageBinding((ConstraintLayout) rootView, image,
                                    logo, playerView, binding_controlsBinding);
                        }
                    }
                }
            }
        }
        // id is the first of the four IDs whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
