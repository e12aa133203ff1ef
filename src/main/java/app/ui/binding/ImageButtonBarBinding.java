package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * Holds the player's bar of five image buttons in a ConstraintLayout, in their order on screen:
 * previous, backward, play/pause/stop, forward, next; every field is non-null after bind.
 */
public final class ImageButtonBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton forward;

  @NonNull
  public final ImageButton backward;

  @NonNull
  public final ImageButton playPauseStop;

  @NonNull
  public final ImageButton previous;

  private ImageButtonBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton next, @NonNull ImageButton forward,
      @NonNull ImageButton backward, @NonNull ImageButton playPauseStop,
      @NonNull ImageButton previous) {
    this.rootView = rootView;
    this.next = next;
    this.forward = forward;
    this.backward = backward;
    this.playPauseStop = playPauseStop;
    this.previous = previous;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Buttons are looked up first to fifth, but the constructor takes them in the order next,
   * forward, backward, play/pause/stop, previous.
   */
  @NonNull
  public static ImageButtonBarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = ViewIds.firstBarButton;
      ImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = ViewIds.secondBarButton;
      ImageButton backward = ViewBindings.findChildViewById(rootView, id);
      if (backward == null) {
        break missingId;
      }

      id = ViewIds.thirdBarButton;
      ImageButton playPauseStop = ViewBindings.findChildViewById(rootView, id);
      if (playPauseStop == null) {
        break missingId;
      }

      id = ViewIds.fourthBarButton;
      ImageButton forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = ViewIds.fifthBarButton;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // All parameters share one type, so the argument order here must match the constructor
      // exactly; a swap would compile and bind the wrong button.
      return new ImageButtonBarBinding((ConstraintLayout) rootView, next, forward,
          backward, playPauseStop, previous);
    }
    // id names the first button whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
