/*
 * Binds a ConstraintLayout-rooted layout holding six TextViews and a LinearProgressIndicator. bind
 * looks the seven children up in the order title, subtitle, body, caption, progress, status,
 * footer, and on the first null throws a NullPointerException naming that id. Otherwise it builds
 * the instance, and getRoot returns the original root. Callers inflate the layout themselves and
 * pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class DetailProgressBinding implements ViewBinding {
  /**
   * Private root; the public fields are views found beneath it by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private DetailProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionText, @NonNull TextView detailsText,
      @NonNull TextView footerText, @NonNull LinearProgressIndicator progressBar,
      @NonNull TextView statusText, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.detailsText = detailsText;
    this.footerText = footerText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailProgressBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    // Breaking out of this labelled block is the single failure path; control cannot fall through
    // its end because the block ends in a return.
    missingId: {
      id = ViewIds.detailTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.detailSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The detailsText field is filled from the detailBody id.
      id = ViewIds.detailBody;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = ViewIds.detailCaption;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.detailProgress;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.detailStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.detailFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Arguments go in constructor order, which is alphabetical by field name and differs from
      // the lookup order; swapping two TextView arguments would still compile yet bind the wrong
      // views.
      return new DetailProgressBinding((ConstraintLayout) rootView, captionText, detailsText,
          footerText, progressBar, statusText, subtitleText, titleText);
    }
    // For instance, if detailStatus is absent, the first five lookups succeed, id is left as
    // ViewIds.detailStatus, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
