/*
 * Binds a LinearLayout-rooted settings row: two LinearLayouts, four TextViews and a
 * SwitchComposeView, all found by id under the root. bind tries them in the order container,
 * title, row, subtitle, value, hint, switch, and the first null sends control to a
 * NullPointerException naming that id's resource. Only when all seven are found does it construct
 * the binding; getRoot then returns the LinearLayout given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnemex.smartphone.composable.widgets.SwitchComposeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class SwitchSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container and rowLayout are both LinearLayouts, as is the root; they are found through
   * different id constants.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SwitchComposeView switchView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private SwitchSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView hintText, @NonNull LinearLayout rowLayout,
      @NonNull TextView subtitleText, @NonNull SwitchComposeView switchView,
      @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.hintText = hintText;
    this.rowLayout = rowLayout;
    this.subtitleText = subtitleText;
    this.switchView = switchView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    // The labelled block lets each of the seven lookups exit to the shared throw with one break.
    missingId: {
      id = ViewIds.switchContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.switchTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.switchRow;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ViewIds.switchSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.switchValue;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.switchHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.switchView;
      SwitchComposeView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // Four TextView arguments of the same type sit side by side here, so their order must match
      // the constructor or the wrong text views get bound with no compile error.
      return new SwitchSettingsBinding((LinearLayout) rootView, container, hintText, rowLayout,
          subtitleText, switchView, titleText, valueText);
    }
    // If only the switch is absent, six lookups succeed and the message names switchView, the last
    // id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
