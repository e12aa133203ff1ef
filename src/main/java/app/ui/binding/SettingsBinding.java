/*
 * Gives the settings screen typed access to nine child views: a spacer, a Compose host, three
 * switch and label pairs, and a toolbar. inflate builds the layout from LayoutIds.settings,
 * attaches it by hand if requested, and delegates to bind. bind looks up each ID in order and
 * throws on the first one missing, naming it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.smartphone.composable.widgets.SwitchComposeView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;

import resources.LayoutIds;
import resources.ViewIds;

public final class SettingsBinding implements ViewBinding {

  private final LinearLayoutCompat rootView;

  public final BottomMarginSpacer bottomSpacer;

  public final ComposeView composeView;

  /**
   * The three switch fields share a type and differ only by ID, as do the three label fields, so a
   * swapped ID binds without error.
   */
  public final SwitchComposeView switchOne;

  public final MaterialTextView labelOne;

  public final SwitchComposeView switchTwo;

  public final MaterialTextView labelTwo;

  public final SwitchComposeView switchThree;

  public final MaterialTextView labelThree;

  public final MaterialToolbar toolbar;

  private SettingsBinding(LinearLayoutCompat rootView, BottomMarginSpacer bottomSpacer,
      ComposeView composeView, SwitchComposeView switchOne, MaterialTextView labelOne,
      SwitchComposeView switchTwo, MaterialTextView labelTwo, SwitchComposeView switchThree,
      MaterialTextView labelThree, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bottomSpacer = bottomSpacer;
    this.composeView = composeView;
    this.switchOne = switchOne;
    this.labelOne = labelOne;
    this.switchTwo = switchTwo;
    this.labelTwo = labelTwo;
    this.switchThree = switchThree;
    this.labelThree = labelThree;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  public static SettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new view itself, which bind needs as its root;
    // attaching is done separately.
    View root = inflater.inflate(LayoutIds.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView, so a missing ID throws with the view already attached.
    return bind(root);
  }

  /**
   * Looks up the IDs in field order, with switches and labels interleaved. The first null lookup
   * ends the block, and id keeps that ID.
   */
  public static SettingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.bottomSpacer;
      BottomMarginSpacer bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = ViewIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.switchOne;
      SwitchComposeView switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }

      id = ViewIds.labelOne;
      MaterialTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.switchTwo;
      SwitchComposeView switchTwo = ViewBindings.findChildViewById(rootView, id);
      if (switchTwo == null) {
        break missingId;
      }

      id = ViewIds.labelTwo;
      MaterialTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.switchThree;
      SwitchComposeView switchThree = ViewBindings.findChildViewById(rootView, id);
      if (switchThree == null) {
        break missingId;
      }

      id = ViewIds.labelThree;
      MaterialTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // The toolbar uses ViewIds.settingsToolbar, not ViewIds.toolbar. It is checked last, so it
      // is reported only when all eight views before it were found.
      id = ViewIds.settingsToolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayoutCompat cast runs only here, after all nine lookups succeed.
      return new SettingsBinding((LinearLayoutCompat) rootView, bottomSpacer, composeView,
          switchOne, labelOne, switchTwo, labelTwo, switchThree, labelThree, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
