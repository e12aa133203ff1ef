/*
 * Wraps a ConstraintLayout row whose one required child, ViewIds.itemTitle, is exposed as
 * titleView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ItemTitleBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final TextView titleView;

  private ItemTitleBinding(ConstraintLayout rootView, TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a single lookup, the labeled block either returns a binding or breaks with id set to
   * itemTitle, the only ID the error can name.
   */
  public static ItemTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.itemTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after the title is found.
      return new ItemTitleBinding((ConstraintLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
