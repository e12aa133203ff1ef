/*
 * Holds typed references to a card layout rooted in a FrameLayout: three text views, an image and
 * the card that wraps it. bind resolves all five children in a fixed order and fails on the first
 * one that is absent, and getRoot hands back the FrameLayout for attaching to a parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardViewCompat imageCard;

  @NonNull
  public final TextView title;

  @NonNull
  public final BaseImageView image;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView thirdText;

  /**
   * Parameter order differs from field order: firstText is stored as title, secondText as date and
   * card as imageCard, so bind's positional arguments must follow this signature.
   */
  private CardBinding(@NonNull FrameLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull BaseImageView image,
      @NonNull MaterialCardViewCompat card, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.imageCard = card;
    this.title = firstText;
    this.image = image;
    this.date = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.cardFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.cardSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.cardImage;
      BaseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The card is found by its own ID among the root's descendants, not taken from the root,
      // since the root here is a FrameLayout.
      id = ViewIds.card;
      MaterialCardViewCompat card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ViewIds.cardThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast throws ClassCastException
      // if rootView is not a FrameLayout.
      return new CardBinding((FrameLayout) rootView, firstText, secondText, image, card, thirdText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
