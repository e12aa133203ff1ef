/*
 * Wraps an inflated action_item row so callers reach its icon and text without repeated lookups.
 * Either inflate builds the row and hands it to bind, or bind takes a row inflated elsewhere; bind
 * checks both children before the constructor runs, so a binding is only built when both views
 * exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.common.LayoutIds;

/**
 * Binds the action_item layout: an icon and a text in a row.
 */
public final class ActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private ActionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // the returned view stays the row itself. attachToParent then adds it by hand, and a null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.actionItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    int id = com.talnemex.smartphone.R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = com.talnemex.smartphone.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text != null) {
        return new ActionItemBinding((LinearLayout) rootView, icon, text);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
