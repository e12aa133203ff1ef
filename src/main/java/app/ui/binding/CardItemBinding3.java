/*
 * Binds a card item whose root view is itself the MaterialCardViewCompat, exposing it twice (as
 * the root and as card) alongside an image and a label found beneath it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class CardItemBinding3 implements ViewBinding {
  @NonNull
  private final MaterialCardViewCompat rootView;

  @NonNull
  public final MaterialCardViewCompat card;

  @NonNull
  public final BaseImageView image;

  @NonNull
  public final MaterialTextView label;

  private CardItemBinding3(@NonNull MaterialCardViewCompat rootView,
      @NonNull MaterialCardViewCompat card, @NonNull BaseImageView image,
      @NonNull MaterialTextView label) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public MaterialCardViewCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than searched, so a root of another type throws ClassCastException
      // before any lookup and is never reported through the missing-ID message.
      MaterialCardViewCompat card = (MaterialCardViewCompat) rootView;

      id = ViewIds.cardItemImage;
      BaseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.label;
      MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new CardItemBinding3((MaterialCardViewCompat) rootView, card, image, label);
    }
    // id holds whichever of the two child IDs failed, cardItemImage or label, and its resource
    // name is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
