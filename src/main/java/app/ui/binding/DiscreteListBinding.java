/*
 * Binds a layout that consists of a single DiscreteScrollView, returning that view as both the
 * root and listView.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class DiscreteListBinding implements ViewBinding {
  @NonNull
  private final DiscreteScrollView rootView;

  @NonNull
  public final DiscreteScrollView listView;

  private DiscreteListBinding(@NonNull DiscreteScrollView rootView,
      @NonNull DiscreteScrollView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public DiscreteScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscreteListBinding bind(@NonNull View rootView) {
    // No child lookup is needed, so the only checks are this explicit null guard and the cast
    // below, which throws ClassCastException for any other view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DiscreteScrollView listView = (DiscreteScrollView) rootView;

    return new DiscreteListBinding((DiscreteScrollView) rootView, listView);
  }
}
