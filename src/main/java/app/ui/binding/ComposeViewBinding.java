/*
 * Holds the same single ComposeView root as ComposeOnlyBinding, plus an inflate that builds it
 * from LayoutIds.composeView, optionally adds it to the parent and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

public final class ComposeViewBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private ComposeViewBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so that the ComposeView itself is returned and cast in bind; a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static ComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.composeView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComposeViewBinding((ComposeView) rootView);
  }
}
