/*
 * Binds an item layout rooted in a ConstraintLayout that contains a RecyclerView, an image button
 * and a text label. bind searches for the three children, builds the holder only when all of them
 * exist, and otherwise throws naming the first absent one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ConstraintItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView list;

  /**
   * The recyclerView parameter is stored in the list field; bind passes arguments in this
   * parameter order, not in field declaration order.
   */
  private ConstraintItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatImageButton actionButton,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.list = recyclerView;
    this.actionButton = actionButton;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked first, so if both the list and the button are missing, the exception
      // names itemRecycler.
      id = ViewIds.itemRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ConstraintItemBinding((ConstraintLayout) rootView, recyclerView, actionButton,
          label);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
