/*
 * Binds the player screen layout, whose root is a PageStateView, to typed fields for its compose
 * hosts, images, lists, progress indicators, text views, containers and PlayerView, plus two
 * nested bindings for included sub-layouts. inflate builds the tree and hands it to bind. bind
 * looks up each child by id in declaration order, and the first id with no view ends the lookup
 * with an exception naming it. The two included sub-layouts are found as plain Views and passed to
 * their own binding's bind. statePage is the root itself, taken by a cast rather than a lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talnemex.common.player.widgets.PlayerView;
import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.SelectiveScrollRecyclerView;
import com.talnemex.widgets.BaseImageView;

import res.LayoutIds;
import res.ViewIds;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

public final class PlayerScreenBinding2 implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as PageStateView; statePage exposes the same object
   * publicly.
   */
  @NonNull
  private final PageStateView root;

  @NonNull
  public final ComposeView composeFirst;

  @NonNull
  public final ComposeView composeSecond;

  @NonNull
  public final BaseImageView backdropImage;

  /**
   * Barrier is a ConstraintLayout helper view, so it is looked up by id like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ComposeView composeThird;

  @NonNull
  public final ComposeView composeFourth;

  @NonNull
  public final ComposeView composeFifth;

  @NonNull
  public final BaseImageView posterImage;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * A nested binding rather than a view: it wraps the included view found under the statusPanel
   * id, and its own fields reach that sub-layout's children.
   */
  @NonNull
  public final IncludedStatusBinding statusPanel;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayoutCompat buttonBar;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ConstraintLayout constraintContainer;

  /**
   * MotionLayout is itself a ConstraintLayout subclass, but it is bound under its own id,
   * separately from constraintContainer.
   */
  @NonNull
  public final MotionLayout motionContainer;

  /**
   * Refers to the same object as root, so getRoot and statePage return the same view.
   */
  @NonNull
  public final PageStateView statePage;

  @NonNull
  public final BaseImageView bannerImage;

  @NonNull
  public final Space spacer;

  /**
   * Like statusPanel, this is a nested binding built over the included view with id detailPanel.
   */
  @NonNull
  public final IncludedPanelBinding detailPanel;

  @NonNull
  public final CircularProgressIndicator secondProgress;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A second list typed as SelectiveScrollRecyclerView, separate from itemList, which is a plain
   * RecyclerView.
   */
  @NonNull
  public final SelectiveScrollRecyclerView scrollList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ComposeView composeBottom;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final PlayerView playerView;

  /**
   * Takes every view already resolved; only bind calls it, so an instance exists only after every
   * lookup succeeded.
   */
  private PlayerScreenBinding2(@NonNull PageStateView rootView,
      @NonNull ComposeView composeFirst, @NonNull ComposeView composeSecond,
      @NonNull BaseImageView backdropImage, @NonNull Barrier barrier,
      @NonNull ComposeView composeThird, @NonNull ComposeView composeFourth,
      @NonNull ComposeView composeFifth, @NonNull BaseImageView posterImage,
      @NonNull AppCompatImageView iconImage, @NonNull IncludedStatusBinding statusPanel,
      @NonNull LinearLayout loadingLayout, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull RecyclerView itemList, @NonNull TextView titleText,
      @NonNull ImageButton closeButton, @NonNull LinearLayoutCompat buttonBar,
      @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout constraintContainer,
      @NonNull MotionLayout motionContainer, @NonNull PageStateView statePage,
      @NonNull BaseImageView bannerImage, @NonNull Space spacer,
      @NonNull IncludedPanelBinding detailPanel, @NonNull CircularProgressIndicator secondProgress,
      @NonNull LinearLayout contentLayout, @NonNull SelectiveScrollRecyclerView scrollList,
      @NonNull NestedScrollView scrollView, @NonNull ComposeView composeBottom,
      @NonNull TextView subtitleText, @NonNull TextView descriptionText,
      @NonNull MaterialToolbar toolbar, @NonNull AppCompatImageView logoImage,
      @NonNull PlayerView playerView) {
    this.root = rootView;
    this.composeFirst = composeFirst;
    this.composeSecond = composeSecond;
    this.backdropImage = backdropImage;
    this.barrier = barrier;
    this.composeThird = composeThird;
    this.composeFourth = composeFourth;
    this.composeFifth = composeFifth;
    this.posterImage = posterImage;
    this.iconImage = iconImage;
    this.statusPanel = statusPanel;
    this.loadingLayout = loadingLayout;
    this.progressIndicator = progressIndicator;
    this.itemList = itemList;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.buttonBar = buttonBar;
    this.infoLayout = infoLayout;
    this.constraintContainer = constraintContainer;
    this.motionContainer = motionContainer;
    this.statePage = statePage;
    this.bannerImage = bannerImage;
    this.spacer = spacer;
    this.detailPanel = detailPanel;
    this.secondProgress = secondProgress;
    this.contentLayout = contentLayout;
    this.scrollList = scrollList;
    this.scrollView = scrollView;
    this.composeBottom = composeBottom;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.toolbar = toolbar;
    this.logoImage = logoImage;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public PageStateView getRoot() {
    return root;
  }

  @NonNull
  public static PlayerScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the PageStateView root itself; parent, when
    // present, only lends its layout params.
    View root = inflater.inflate(LayoutIds.layout_player_screen, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenBinding2 bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's id.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the message names the
      // earliest one in this sequence.
      id = ViewIds.composeFirst;
      ComposeView composeFirst = ViewBindings.findChildViewById(rootView, id);
      if (composeFirst == null) {
        break missingId;
      }

      id = ViewIds.composeSecond;
      ComposeView composeSecond = ViewBindings.findChildViewById(rootView, id);
      if (composeSecond == null) {
        break missingId;
      }

      id = ViewIds.backdropImage;
      BaseImageView backdropImage = ViewBindings.findChildViewById(rootView, id);
      if (backdropImage == null) {
        break missingId;
      }

      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // composeThird is read from the composeView id, not from an id named after the field.
      id = ViewIds.composeView;
      ComposeView composeThird = ViewBindings.findChildViewById(rootView, id);
      if (composeThird == null) {
        break missingId;
      }

      id = ViewIds.composeFourth;
      ComposeView composeFourth = ViewBindings.findChildViewById(rootView, id);
      if (composeFourth == null) {
        break missingId;
      }

      id = ViewIds.composeFifth;
      ComposeView composeFifth = ViewBindings.findChildViewById(rootView, id);
      if (composeFifth == null) {
        break missingId;
      }

      id = ViewIds.posterImage;
      BaseImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.statusPanel;
      // Typed as View because only its presence is checked here; IncludedStatusBinding.bind then
      // resolves the views inside it.
      View statusPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusPanel == null) {
        break missingId;
      }
      // Called before the remaining lookups, so any exception it throws surfaces ahead of the
      // checks on later ids.
      IncludedStatusBinding binding_statusPanel = IncludedStatusBinding.bind(statusPanel);

      id = ViewIds.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ViewIds.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.buttonBar;
      LinearLayoutCompat buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = ViewIds.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = ViewIds.motionContainer;
      MotionLayout motionContainer = ViewBindings.findChildViewById(rootView, id);
      if (motionContainer == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup because statePage is the root. A root of another type
      // throws ClassCastException here, after the earlier lookups have already run.
      PageStateView statePage = (PageStateView) rootView;

      id = ViewIds.bannerImage;
      BaseImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = ViewIds.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ViewIds.detailPanel;
      // Follows the same pattern as statusPanel: it is found as a plain View and then handed to
      // IncludedPanelBinding.bind.
      View detailPanel = ViewBindings.findChildViewById(rootView, id);
      if (detailPanel == null) {
        break missingId;
      }
      IncludedPanelBinding binding_detailPanel = IncludedPanelBinding.bind(detailPanel);

      id = ViewIds.secondProgress;
      CircularProgressIndicator secondProgress = ViewBindings.findChildViewById(rootView, id);
      if (secondProgress == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.scrollList;
      SelectiveScrollRecyclerView scrollList = ViewBindings.findChildViewById(rootView, id);
      if (scrollList == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.composeBottom;
      ComposeView composeBottom = ViewBindings.findChildViewById(rootView, id);
      if (composeBottom == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // playerView is the last of the thirty-two id lookups, so passing this check means every
      // child id was found.
      id = ViewIds.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw included views, and rootView cast once more for
      // root, so statePage and root end up as the same object.
      return new PlayerScreenBinding2((PageStateView) rootView, composeFirst, composeSecond,
          backdropImage, barrier, composeThird, composeFourth, composeFifth, posterImage, iconImage,
          binding_statusPanel, loadingLayout, progressIndicator, itemList, titleText, closeButton,
          buttonBar, infoLayout, constraintContainer, motionContainer, statePage, bannerImage,
          spacer, binding_detailPanel, secondProgress, contentLayout, scrollList, scrollView,
          composeBottom, subtitleText, descriptionText, toolbar, logoImage, playerView);
    }
    // id still holds the last id assigned before the break; for example, if spacer is absent it is
    // ViewIds.spacer, and the message ends with that resource's full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
