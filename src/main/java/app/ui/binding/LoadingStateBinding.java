/*
 * Binds a ConstraintLayout-rooted loading layout with a LinearLayoutCompat header, an action
 * button, a circular progress indicator and three MaterialTextViews. bind looks the six children
 * up by id, header first and status last, and stops at the first null with a NullPointerException
 * naming that id's resource. Once all are found they go to the private constructor, and getRoot
 * returns the root given to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final MaterialTextView statusText;

  @NonNull
  public final MaterialTextView subtitleText;

  /**
   * The field is named header while its id is loadingHeader; it is the first view bind checks.
   */
  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final MaterialTextView titleText;

  private LoadingStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull MaterialTextView statusText, @NonNull MaterialTextView subtitleText,
      @NonNull LinearLayoutCompat header, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressIndicator = progressIndicator;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.header = header;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    // The labelled block gives all six lookups one shared failure exit via break.
    missingId: {
      id = ViewIds.loadingHeader;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.loadingActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.loadingTitle;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Shares the circularProgress id with BarrierLayoutBinding, while its neighbours use
      // loading-prefixed ids.
      id = ViewIds.circularProgress;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ViewIds.loadingSubtitle;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.loadingStatus;
      MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; arguments follow
      // constructor order, not lookup order.
      return new LoadingStateBinding((ConstraintLayout) rootView, actionButton, progressIndicator,
          statusText, subtitleText, header, titleText);
    }
    // Example: if only loadingSubtitle is absent, four lookups pass, id stays at loadingSubtitle,
    // and loadingStatus is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
