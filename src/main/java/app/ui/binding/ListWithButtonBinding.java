/*
 * Binds a button, a RecyclerView and a ProgressBar under a root view, and throws with the resource
 * name of the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ListWithButtonBinding implements ViewBinding {

  /**
   * Kept as a plain View and never cast in bind, so the root's type matters only in that its
   * descendants must include the three IDs.
   */
  private final View rootView;

  public final Button button;

  public final RecyclerView recyclerView;

  public final ProgressBar progressBar;

  private ListWithButtonBinding(View rootView, Button button, RecyclerView recyclerView,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ListWithButtonBinding bind(View rootView) {
    int id;
    missingId: {
      // The order decides the message: if both the button and the list are missing, only
      // listButton is reported.
      id = ViewIds.listButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.itemsList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.listProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ListWithButtonBinding(rootView, button, recyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
