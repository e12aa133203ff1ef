/*
 * Wraps a button-panel layout whose root is a LinearLayout and resolves its child views once in
 * bind, so callers read typed fields instead of calling findViewById. The panel field and the root
 * are the same view object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import res.ViewIds;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final MaterialTextView subtitle;

  /**
   * Arguments arrive in bind's call order: firstLabel becomes title and secondLabel becomes
   * subtitle, so swapping them at the call site would silently swap the two texts.
   */
  private ButtonPanelBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull MaterialTextView firstLabel, @NonNull LinearLayout panel,
      @NonNull MaterialTextView secondLabel) {
    this.rootView = rootView;
    this.button = button;
    this.title = firstLabel;
    this.panel = panel;
    this.subtitle = secondLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out leaves id naming the
    // absent view; if the button exists but the panelLabel view does not, the exception reports
    // panelLabel's resource name.
    missingId: {
      id = ViewIds.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.panelLabel;
      MaterialTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      LinearLayout panel = (LinearLayout) rootView;

      id = ViewIds.label;
      MaterialTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      return new ButtonPanelBinding((LinearLayout) rootView, button, firstLabel, panel,
          secondLabel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
