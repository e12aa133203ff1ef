/*
 * Wraps a layout made of a single ComposeView root with no children to look up; bind rejects null
 * and casts the given view, throwing ClassCastException if it is not a ComposeView.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class ComposeOnlyBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private ComposeOnlyBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComposeOnlyBinding((ComposeView) rootView);
  }
}
