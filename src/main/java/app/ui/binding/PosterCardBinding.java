/*
 * Binds a ConstraintLayout-rooted card holding a nested ConstraintLayout container, a title
 * TextView, a ProgressBar and two BaseImageView images. bind resolves them in the order container,
 * title, progress, poster, background, and throws on the first missing id with its resource name.
 * The found views are then handed to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talnemex.widgets.BaseImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class PosterCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backgroundImage and posterImage share a type, so only their ids tell them apart.
   */
  @NonNull
  public final BaseImageView backgroundImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BaseImageView posterImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  private PosterCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseImageView backgroundImage, @NonNull ConstraintLayout container,
      @NonNull BaseImageView posterImage, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.posterImage = posterImage;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosterCardBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    // Each break carries id to the shared throw below the block.
    missingId: {
      id = ViewIds.posterContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.posterTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.posterProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.posterImage;
      BaseImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = ViewIds.posterBackground;
      BaseImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // Both BaseImageView arguments have the same type, so swapping backgroundImage and
      // posterImage here would still compile; the order must match the constructor.
      return new PosterCardBinding((ConstraintLayout) rootView, backgroundImage, container,
          posterImage, progressBar, titleText);
    }
    // For example, a card missing both images fails on posterImage, because it is looked up before
    // posterBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
