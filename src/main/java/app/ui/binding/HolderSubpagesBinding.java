/*
 * Binds a layout made of one RecyclerView, which serves as both the root and the list field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HolderSubpagesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private HolderSubpagesBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.list = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSubpagesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list itself, so it is cast instead of searched; a non-RecyclerView root
    // throws ClassCastException, and a null root is rejected above with a NullPointerException
    // naming rootView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new HolderSubpagesBinding((RecyclerView) rootView, recyclerView);
  }
}
