package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talnemex.smartphone.features.player.CircleClipTapView;
import com.talnemex.widgets.AutoResizeTextView;
import com.talnemex.widgets.BaseImageView;

import app.R;

/**
 * Holds the views of the player screen. Seven of the fields are bindings of included layouts
 * rather than views.
 */
public final class PlayerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the binding of an included layout. Its own views are reached through it.
   */
  @NonNull
  public final DetailOverlayBinding headerInclude;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final PlaybackControlsBinding controlsInclude;

  @NonNull
  public final PosterCardBinding seekInclude;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final AutoResizeTextView nameText;

  @NonNull
  public final ImageButtonBarBinding infoInclude;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final CircleClipTapView tapOverlay;

  @NonNull
  public final TextView elapsedText;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final FrameLayout bufferingFrame;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final FrameLayout loadingFrame;

  @NonNull
  public final RelativeButtonBinding loadingInclude;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final View scrim;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final BaseImageView logoImage;

  @NonNull
  public final BaseImageView backgroundImage;

  @NonNull
  public final ListScreenBinding castInclude;

  /**
   * castLayout is the root view itself, not a child looked up by id.
   */
  @NonNull
  public final ConstraintLayout castLayout;

  @NonNull
  public final MaterialButton fullscreenButton;

  @NonNull
  public final SurfaceView videoSurface;

  /**
   * subtitleLayout is looked up by its own id and is separate from subtitleText.
   */
  @NonNull
  public final ConstraintLayout subtitleLayout;

  @NonNull
  public final AutoResizeTextView captionText;

  @NonNull
  public final View touchShield;

  @NonNull
  public final ConstraintLayout gestureLayout;

  @NonNull
  public final PosterItemBinding qualityInclude;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Only bind() calls this, after every lookup and every nested bind has succeeded.
   */
  private PlayerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailOverlayBinding headerInclude, @NonNull FrameLayout leftFrame,
      @NonNull FrameLayout rightFrame, @NonNull TextView titleText,
      @NonNull LinearLayout actionRow, @NonNull Button primaryButton,
      @NonNull TextView subtitleText, @NonNull PlaybackControlsBinding controlsInclude,
      @NonNull PosterCardBinding seekInclude, @NonNull ImageView coverImage,
      @NonNull AutoResizeTextView nameText, @NonNull ImageButtonBarBinding infoInclude,
      @NonNull TextView durationText, @NonNull ImageView posterImage,
      @NonNull CircleClipTapView tapOverlay, @NonNull TextView elapsedText,
      @NonNull TextView remainingText, @NonNull Space spacer, @NonNull ConstraintLayout bottomBar,
      @NonNull View divider, @NonNull ConstraintLayout controlsLayout,
      @NonNull FrameLayout bufferingFrame, @NonNull TextView errorText,
      @NonNull Button retryButton, @NonNull FrameLayout overlayFrame,
      @NonNull FrameLayout loadingFrame, @NonNull RelativeButtonBinding loadingInclude,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull View scrim,
      @NonNull MaterialToolbar toolbar, @NonNull BaseImageView logoImage,
      @NonNull BaseImageView backgroundImage, @NonNull ListScreenBinding castInclude,
      @NonNull ConstraintLayout castLayout, @NonNull MaterialButton fullscreenButton,
      @NonNull SurfaceView videoSurface, @NonNull ConstraintLayout subtitleLayout,
      @NonNull AutoResizeTextView captionText, @NonNull View touchShield,
      @NonNull ConstraintLayout gestureLayout, @NonNull PosterItemBinding qualityInclude,
      @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.headerInclude = headerInclude;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.titleText = titleText;
    this.actionRow = actionRow;
    this.primaryButton = primaryButton;
    this.subtitleText = subtitleText;
    this.controlsInclude = controlsInclude;
    this.seekInclude = seekInclude;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.infoInclude = infoInclude;
    this.durationText = durationText;
    this.posterImage = posterImage;
    this.tapOverlay = tapOverlay;
    this.elapsedText = elapsedText;
    this.remainingText = remainingText;
    this.spacer = spacer;
    this.bottomBar = bottomBar;
    this.divider = divider;
    this.controlsLayout = controlsLayout;
    this.bufferingFrame = bufferingFrame;
    this.errorText = errorText;
    this.retryButton = retryButton;
    this.overlayFrame = overlayFrame;
    this.loadingFrame = loadingFrame;
    this.loadingInclude = loadingInclude;
    this.progressIndicator = progressIndicator;
    this.scrim = scrim;
    this.toolbar = toolbar;
    this.logoImage = logoImage;
    this.backgroundImage = backgroundImage;
    this.castInclude = castInclude;
    this.castLayout = castLayout;
    this.fullscreenButton = fullscreenButton;
    this.videoSurface = videoSurface;
    this.subtitleLayout = subtitleLayout;
    this.captionText = captionText;
    this.touchShield = touchShield;
    this.gestureLayout = gestureLayout;
    this.qualityInclude = qualityInclude;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout. Throws NullPointerException naming the first required id
   * that cannot be found. A nested bind may also throw on its own, naming an id inside its
   * included layout.
   */
  @NonNull
  public static PlayerScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and each one sets id first, so the reported id is always the
    // earliest missing one.
    missingId: {
      id = R.id.headerInclude;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // The included root is bound at once. A failure inside it is thrown from
      // DetailOverlayBinding.bind and does not reach the break below.
      DetailOverlayBinding binding_headerInclude = DetailOverlayBinding.bind(headerInclude);

      id = R.id.leftFrame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.rightFrame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      // titleText comes from playerTitleText, not from titleText. The ids differ from the field
      // names in several places here.
      id = R.id.playerTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.actionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // subtitleText comes from the id playerSubtitleText.
      id = R.id.playerSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.controlsInclude;
      View controlsInclude = ViewBindings.findChildViewById(rootView, id);
      if (controlsInclude == null) {
        break missingId;
      }
      // Binding the include here means the children of controlsInclude must exist as well, or that
      // bind throws.
      PlaybackControlsBinding binding_controlsInclude = PlaybackControlsBinding.bind(controlsInclude);

      id = R.id.seekInclude;
      View seekInclude = ViewBindings.findChildViewById(rootView, id);
      if (seekInclude == null) {
        break missingId;
      }
      // The field is named seekInclude but holds a PosterCardBinding. The type follows the
      // included layout, not the name.
      PosterCardBinding binding_seekInclude = PosterCardBinding.bind(seekInclude);

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.nameText;
      AutoResizeTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.infoInclude;
      View infoInclude = ViewBindings.findChildViewById(rootView, id);
      if (infoInclude == null) {
        break missingId;
      }
      // The include is found under infoInclude and bound as ImageButtonBarBinding.
      ImageButtonBarBinding binding_infoInclude = ImageButtonBarBinding.bind(infoInclude);

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.posterImage;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.tapOverlay;
      CircleClipTapView tapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tapOverlay == null) {
        break missingId;
      }

      id = R.id.elapsedText;
      TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
      if (elapsedText == null) {
        break missingId;
      }

      id = R.id.remainingText;
      TextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      // spacer comes from the id playerSpacer.
      id = R.id.playerSpacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.bufferingFrame;
      FrameLayout bufferingFrame = ViewBindings.findChildViewById(rootView, id);
      if (bufferingFrame == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.loadingFrame;
      FrameLayout loadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (loadingFrame == null) {
        break missingId;
      }

      id = R.id.loadingInclude;
      View loadingInclude = ViewBindings.findChildViewById(rootView, id);
      if (loadingInclude == null) {
        break missingId;
      }
      // The include for loading is bound as RelativeButtonBinding. Any missing child in it throws
      // from that bind.
      RelativeButtonBinding binding_loadingInclude = RelativeButtonBinding.bind(loadingInclude);

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      // toolbar comes from the id playerToolbar.
      id = R.id.playerToolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.logoImage;
      BaseImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      BaseImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.castInclude;
      View castInclude = ViewBindings.findChildViewById(rootView, id);
      if (castInclude == null) {
        break missingId;
      }
      // The castInclude root is bound as ListScreenBinding. That layout's own required views must
      // be present.
      ListScreenBinding binding_castInclude = ListScreenBinding.bind(castInclude);

      // castLayout is the root view cast directly, with no lookup. id still holds castInclude
      // here, but no break can follow this line. A non-ConstraintLayout root fails here with
      // ClassCastException.
      ConstraintLayout castLayout = (ConstraintLayout) rootView;

      id = R.id.fullscreenButton;
      MaterialButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.videoSurface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.subtitleLayout;
      ConstraintLayout subtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = R.id.captionText;
      AutoResizeTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.touchShield;
      View touchShield = ViewBindings.findChildViewById(rootView, id);
      if (touchShield == null) {
        break missingId;
      }

      id = R.id.gestureLayout;
      ConstraintLayout gestureLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureLayout == null) {
        break missingId;
      }

      id = R.id.qualityInclude;
      View qualityInclude = ViewBindings.findChildViewById(rootView, id);
      if (qualityInclude == null) {
        break missingId;
      }
      // qualityInclude is bound as PosterItemBinding, so the children that type needs must be
      // present too.
      PosterItemBinding binding_qualityInclude = PosterItemBinding.bind(qualityInclude);

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The nested bindings are passed in, not their raw root views. castLayout and the first
      // argument are the same object.
      return new PlayerScreenBinding((ConstraintLayout) rootView, binding_headerInclude, leftFrame,
          rightFrame, titleText, actionRow, primaryButton, subtitleText, binding_controlsInclude,
          binding_seekInclude, coverImage, nameText, binding_infoInclude, durationText, posterImage,
          tapOverlay, elapsedText, remainingText, spacer, bottomBar, divider, controlsLayout,
          bufferingFrame, errorText, retryButton, overlayFrame, loadingFrame, binding_loadingInclude,
          progressIndicator, scrim, toolbar, logoImage, backgroundImage, binding_castInclude,
          castLayout, fullscreenButton, videoSurface, subtitleLayout, captionText, touchShield,
          gestureLayout, binding_qualityInclude, thumbnailImage);
    }
    // This is reached only by a break. id holds the first missing id from this method's own
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
