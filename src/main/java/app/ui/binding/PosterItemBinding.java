/*
 * Resolves a poster item's two images, label, progress bar and inner content layout from a
 * ConstraintLayout root. It returns a binding only when all five are found, and otherwise throws
 * with the first missing ID's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.widgets.BaseImageView;

import resources.ViewIds;

public final class PosterItemBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final BaseImageView imageView;

  /**
   * Same type as imageView; the two are told apart only by ViewIds.posterImage and
   * ViewIds.backdropImage.
   */
  public final BaseImageView backdropView;

  public final TextView labelView;

  public final ProgressBar progressBar;

  /**
   * Found among the root's descendants by posterContent, so it is a different view from rootView
   * even though both share a type.
   */
  public final ConstraintLayout contentLayout;

  private PosterItemBinding(ConstraintLayout rootView, BaseImageView imageView,
      BaseImageView backdropView, TextView labelView, ProgressBar progressBar,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.backdropView = backdropView;
    this.labelView = labelView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PosterItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.posterImage;
      BaseImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.backdropImage;
      BaseImageView backdropView = ViewBindings.findChildViewById(rootView, id);
      if (backdropView == null) {
        break missingId;
      }

      id = ViewIds.posterLabel;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = ViewIds.posterProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If this last lookup fails, the four views already found are dropped and the error names
      // posterContent.
      id = ViewIds.posterContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups succeed.
      return new PosterItemBinding((ConstraintLayout) rootView, imageView, backdropView, labelView,
          progressBar, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
