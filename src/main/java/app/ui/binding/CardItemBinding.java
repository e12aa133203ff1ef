/*
 * Holds typed references to the views of a card layout, so callers reach them through fields
 * instead of repeated lookups. bind searches a fixed list of seven child IDs under the given root
 * and stops at the first one not found, throwing with that ID's resource name. Only when all seven
 * are present does it cast the root to FrameLayout and build the instance. Every field is final,
 * so the references never change after binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.util.view.MaterialCardViewCompat;
import com.talnemex.widgets.BaseImageView;

import resources.ViewIds;

public final class CardItemBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final MaterialCardViewCompat cardView;

  public final ComposeView composeView;

  public final BaseImageView imageView;

  /**
   * Same type as cardView but found by ViewIds.innerCard, so the two card fields come from
   * different lookups.
   */
  public final MaterialCardViewCompat innerCardView;

  public final MaterialButton actionButton;

  public final MaterialTextView titleView;

  public final MaterialTextView subtitleView;

  private CardItemBinding(FrameLayout rootView, MaterialCardViewCompat cardView,
      ComposeView composeView, BaseImageView imageView, MaterialCardViewCompat innerCardView,
      MaterialButton actionButton, MaterialTextView titleView, MaterialTextView subtitleView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.composeView = composeView;
    this.imageView = imageView;
    this.innerCardView = innerCardView;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be the layout's FrameLayout. The lookups search its descendants, and the cast
   * happens only after all seven are found, so a root of the wrong type fails with
   * ClassCastException rather than with the missing-ID message.
   */
  public static CardItemBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so on any break it still holds the ID that was just
    // missing. For example, if cardImage is absent, the error names cardImage and innerCard onward
    // are never searched.
    missingId: {
      id = ViewIds.card;
      MaterialCardViewCompat cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.cardComposeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.cardImage;
      BaseImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.innerCard;
      MaterialCardViewCompat innerCardView = ViewBindings.findChildViewById(rootView, id);
      if (innerCardView == null) {
        break missingId;
      }

      id = ViewIds.cardButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.cardTitle;
      MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.cardSubtitle;
      MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new CardItemBinding((FrameLayout) rootView, cardView, composeView, imageView,
          innerCardView, actionButton, titleView, subtitleView);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
