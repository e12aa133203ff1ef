/*
 * Binds an info card rooted in a LinearLayout that holds one image and seven text views: a title,
 * a subtitle and five numbered lines. bind finds the children in reading order, image first and
 * textFive last, and builds the holder only when every one exists; otherwise it throws naming the
 * first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.widgets.BaseImageView;

import res.ViewIds;

public final class InfoCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under infoImage; the constructor receives it as image.
   */
  @NonNull
  public final BaseImageView competitorFlag;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters after image follow alphabetical order rather than bind's lookup order, so bind must
   * pass them in exactly this sequence; swapping two TextView arguments would compile but put
   * texts in the wrong fields.
   */
  private InfoCardBinding(@NonNull LinearLayout rootView, @NonNull BaseImageView image,
      @NonNull TextView subtitleText, @NonNull TextView textFive, @NonNull TextView textFour,
      @NonNull TextView textOne, @NonNull TextView textThree, @NonNull TextView textTwo,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.competitorFlag = image;
    this.subtitleText = subtitleText;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is required just like the texts; if it is absent, the exception names infoImage
      // and none of the text views are searched.
      id = ViewIds.infoImage;
      BaseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.textFour;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // This is the last lookup; if only textFive is missing, seven views have already been found
      // before the exception names textFive.
      id = ViewIds.textFive;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException for any other root type.
      return new InfoCardBinding((LinearLayout) rootView, image, subtitleText, textFive, textFour,
          textOne, textThree, textTwo, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
