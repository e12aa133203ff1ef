/*
 * Gives typed access to the views of a LinearLayout-rooted layout, built only by the static bind
 * method on a view that is already inflated, since there is no inflate method. bind looks up the
 * required rows and labels in a fixed order and stops at the first one it cannot find. The
 * constructor looks up the rating and age-restriction views directly by id rather than having bind
 * check them. The root view is both the value returned by getRoot and the rowThree field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class LinearRowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout imdbRatingContainer;

  @NonNull
  public final TextView imdbRating;

  @NonNull
  public final LinearLayout kinopoiskRatingContainer;

  @NonNull
  public final TextView kinopoiskRating;

  @NonNull
  public final LinearLayout userRatingContainer;

  @NonNull
  public final TextView userRating;

  @NonNull
  public final TextView ageRestriction;

  /**
   * Private, so it is reached only through bind, which passes the views it has already checked.
   * The remaining view fields are looked up here by id under rootView.
   */
  private LinearRowsBinding(@NonNull LinearLayout rootView, @NonNull TextView labelOne,
      @NonNull TextView valueOne, @NonNull LinearLayout rowOne, @NonNull TextView labelTwo,
      @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree, @NonNull TextView labelThree,
      @NonNull LinearLayout rowFour) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.valueOne = valueOne;
    this.rowOne = rowOne;
    this.labelTwo = labelTwo;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.labelThree = labelThree;
    this.rowFour = rowFour;
    // The rating views that RatingsBinder binds.
    this.imdbRatingContainer = ViewBindings.findChildViewById(rootView, R.id.imdbRatingContainer);
    this.imdbRating = ViewBindings.findChildViewById(rootView, R.id.imdbRating);
    this.kinopoiskRatingContainer = ViewBindings.findChildViewById(rootView, R.id.kinopoiskRatingContainer);
    this.kinopoiskRating = ViewBindings.findChildViewById(rootView, R.id.kinopoiskRating);
    this.userRatingContainer = ViewBindings.findChildViewById(rootView, R.id.userRatingContainer);
    this.userRating = ViewBindings.findChildViewById(rootView, R.id.userRating);
    this.ageRestriction = ViewBindings.findChildViewById(rootView, R.id.ageRestriction);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up labelOne, valueOne, rowOne, labelTwo, rowTwo, labelThree and rowFour in that order.
   * The first lookup that returns null breaks out of the block with id still set to that view's
   * id. For example, if valueOne is absent, the block exits at the second check, the message names
   * valueOne, and the later views are never looked up.
   */
  @NonNull
  public static LinearRowsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.valueOne;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.rowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.rowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      // rowThree is the root itself, so this cast succeeds only when rootView is a LinearLayout.
      // It runs before labelThree is checked, so if the earlier views are found, a
      // non-LinearLayout root fails here with ClassCastException rather than with the missing-view
      // message.
      LinearLayout rowThree = (LinearLayout) rootView;

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.rowFour;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      return new LinearRowsBinding((LinearLayout) rootView, labelOne, valueOne, rowOne, labelTwo,
          rowTwo, rowThree, labelThree, rowFour);
    }
    // Reached only through a break, since a full set of views returns inside the block.
    // getResourceName gives the id's full package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
