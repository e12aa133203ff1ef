/*
 * Binds a layout whose root is a LinearLayoutCompat holding a MaterialButton and a ComposeView.
 * inflate builds the layout from LayoutIds.buttonCompose, optionally adds it to a parent, and
 * passes the result to bind, which resolves both children or throws naming the first id it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ButtonComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ComposeView composeView;

  private ButtonComposeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton actionButton, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false makes inflate return the layout's own root rather than
   * parent, while parent still supplies layout params; when attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static ButtonComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.buttonCompose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonComposeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      // The button uses the composeActionButton id, not the actionButton id that
      // BarrierLayoutBinding uses.
      id = ViewIds.composeActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.composeContent;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new ButtonComposeBinding((LinearLayoutCompat) rootView, actionButton, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
