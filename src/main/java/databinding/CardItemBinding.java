/*
 * Wraps an inflated person card so callers reach the card, image and name directly. bind looks up
 * the three children inside a labeled block; any absent one breaks out to code that throws with
 * that view's resource name, so a binding is only built when all three exist.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.talnemex.widgets.BaseImageView;

/**
 * Binds a person card: the shaped card holding the photo, and the name under it.
 */
public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final BaseImageView contentImage;

  @NonNull
  public final TextView title;

  private CardItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card, @NonNull BaseImageView contentImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.contentImage = contentImage;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // break missingId skips the return and lands after the block, with id still set to the lookup
    // that failed.
    missingId: {
      id = com.talnemex.smartphone.R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The image field is filled from the view with id poster, so a missing image is reported as
      // poster, not contentImage.
      id = com.talnemex.smartphone.R.id.poster;
      BaseImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another root type throws ClassCastException.
      return new CardItemBinding((FrameLayout) rootView, card, contentImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
