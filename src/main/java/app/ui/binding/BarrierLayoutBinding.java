/*
 * Wraps an inflated view tree whose root is a ConstraintLayout and resolves eight child views by
 * id into public final fields. The static bind method does all the work: it looks each view up in
 * a fixed order and stops at the first lookup that returns null, throwing with that view's
 * resource name. Only when all eight are found does it call the private constructor, and getRoot
 * then returns the same root that was passed to bind. Callers inflate the layout themselves and
 * hand its root to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class BarrierLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialTextView captionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialTextView footerText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView titleText;

  private BarrierLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull Barrier barrier,
      @NonNull MaterialTextView captionText, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialTextView footerText, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.captionText = captionText;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
    this.progressIndicator = progressIndicator;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarrierLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    // The labelled block lets every failed lookup jump to the shared error path below with a
    // single break; the return inside is the only normal way out of the block.
    missingId: {
      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The caption field is filled from the secondaryText id, the same constant TextPairBinding
      // uses for its subtitle, so the field name and the id name differ.
      id = ViewIds.secondaryText;
      MaterialTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // circularProgress is also the id LoadingStateBinding looks up for its progress indicator.
      id = ViewIds.circularProgress;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; arguments follow
      // the constructor's parameter order, not the lookup order.
      return new BarrierLayoutBinding((ConstraintLayout) rootView, actionButton, barrier, captionText, contentLayout, footerText, progressIndicator, subtitleText, titleText);
    }
    // Reached only by a break, with id holding the last id tried; for example, if titleText is
    // absent, id is still ViewIds.titleText and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
