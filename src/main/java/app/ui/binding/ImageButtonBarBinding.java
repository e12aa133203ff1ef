package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * Holds a bar of five image buttons in a ConstraintLayout; every field is non-null after bind.
 */
public final class ImageButtonBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton fifthButton;

  @NonNull
  public final ImageButton fourthButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final ImageButton firstButton;

  private ImageButtonBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton fifthButton, @NonNull ImageButton fourthButton,
      @NonNull ImageButton secondButton, @NonNull ImageButton thirdButton,
      @NonNull ImageButton firstButton) {
    this.rootView = rootView;
    this.fifthButton = fifthButton;
    this.fourthButton = fourthButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.firstButton = firstButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Buttons are looked up first to fifth, but the constructor takes them in the order fifth,
   * fourth, second, third, first.
   */
  @NonNull
  public static ImageButtonBarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = ViewIds.firstBarButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.secondBarButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.thirdBarButton;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ViewIds.fourthBarButton;
      ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.fifthBarButton;
      ImageButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      // All parameters share one type, so the argument order here must match the constructor
      // exactly; a swap would compile and bind the wrong button.
      return new ImageButtonBarBinding((ConstraintLayout) rootView, fifthButton, fourthButton,
          secondButton, thirdButton, firstButton);
    }
    // id names the first button whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
