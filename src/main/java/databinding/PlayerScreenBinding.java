/*
 * Holds direct references to the views of the details screen, so callers skip repeated lookups.
 * inflate builds the view tree and hands its root to bind, which casts it to a FrameLayout. The
 * private constructor then resolves each field's view once by id, and it wraps two included
 * sub-layouts in their own bindings. Callers read the public fields and use getRoot as the
 * screen's content view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.LinearRowsBinding;
import com.talnemex.common.player.widgets.PlayerView;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.R;
import com.talnemex.widgets.BaseImageView;

/**
 * Binding of the movie and series details screen (layout vod_content_details): the posters and
 * trailer preview in a MotionLayout, the info, actions, description, cast, extra videos and
 * recommendations below them.
 */
public final class PlayerScreenBinding implements ViewBinding {
    /**
     * The root of the inflated tree. bind requires it to be a FrameLayout, and every lookup in the
     * constructor searches under it.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final View progressIndicator;
    @NonNull public final PageStateView pageStateView;
    @NonNull public final MotionLayout motionLayout;
    @NonNull public final BaseImageView backgroundPoster;
    @NonNull public final BaseImageView playerPoster;
    @NonNull public final PlayerView vodTrailerView;
    @NonNull public final ImageView closeButton;
    @NonNull public final View buttonBar;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final View posterSpacer;
    @NonNull public final BaseImageView contentLogo;
    @NonNull public final TextView title;
    @NonNull public final TextView subtitleText;
    /**
     * Not a plain view: the included row is exposed through its own binding, so its children are
     * reached as fields of ratingsRow.
     */
    @NonNull public final LinearRowsBinding ratingsRow;
    @NonNull public final ComposeView statusPanel;
    @NonNull public final ComposeView loadingLayout;
    @NonNull public final ComposeView composeThird;
    /**
     * Also a nested binding, here wrapping the included description panel.
     */
    @NonNull public final DescriptionPanelBinding desc;
    @NonNull public final ComposeView composeFirst;
    @NonNull public final ComposeView composeSecond;
    @NonNull public final LinearLayout extraVideosLayout;
    @NonNull public final TextView extraVideosTitle;
    @NonNull public final View extraVideosLoading;
    @NonNull public final RecyclerView extraVideosRecyclerView;
    @NonNull public final LinearLayout recommendationsLayout;
    @NonNull public final View recommendationLoading;
    @NonNull public final RecyclerView recommendationsRecyclerView;

    /**
     * Each field is filled by findViewById on the root in declaration order, and no result is
     * null-checked, so the layout must contain every id listed here.
     */
    private PlayerScreenBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        progressIndicator = rootView.findViewById(R.id.progressIndicator);
        pageStateView = rootView.findViewById(R.id.pageStateView);
        motionLayout = rootView.findViewById(R.id.motionLayout);
        backgroundPoster = rootView.findViewById(R.id.background_poster);
        playerPoster = rootView.findViewById(R.id.player_poster);
        vodTrailerView = rootView.findViewById(R.id.vodTrailerView);
        closeButton = rootView.findViewById(R.id.closeButton);
        buttonBar = rootView.findViewById(R.id.buttonBar);
        scrollView = rootView.findViewById(R.id.scrollView);
        posterSpacer = rootView.findViewById(R.id.posterSpacer);
        contentLogo = rootView.findViewById(R.id.contentLogo);
        title = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitleText);
        // The view found under ratingsRow is passed straight to the nested binding's bind, which
        // takes it as that sub-layout's root.
        ratingsRow = LinearRowsBinding.bind(rootView.findViewById(R.id.ratingsRow));
        statusPanel = rootView.findViewById(R.id.statusPanel);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        composeThird = rootView.findViewById(R.id.composeThird);
        desc = DescriptionPanelBinding.bind(rootView.findViewById(R.id.desc));
        composeFirst = rootView.findViewById(R.id.composeFirst);
        composeSecond = rootView.findViewById(R.id.composeSecond);
        extraVideosLayout = rootView.findViewById(R.id.extraVideosLayout);
        extraVideosTitle = rootView.findViewById(R.id.extraVideosTitle);
        extraVideosLoading = rootView.findViewById(R.id.extraVideosLoading);
        extraVideosRecyclerView = rootView.findViewById(R.id.extraVideosRecyclerView);
        recommendationsLayout = rootView.findViewById(R.id.recommendationsLayout);
        recommendationLoading = rootView.findViewById(R.id.recommendationLoading);
        recommendationsRecyclerView = rootView.findViewById(R.id.recommendationsRecyclerView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params built for that
        // parent without adding it. The add happens only when attachToParent is true, and that
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.vod_content_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerScreenBinding bind(@NonNull View rootView) {
        // A root of any other type fails here with ClassCastException, before any lookup runs.
        return new PlayerScreenBinding((FrameLayout) rootView);
    }
}
