/*
 * Collects the player screen's views into one object, so callers reach each view by field instead
 * of by id lookups. inflate builds the player_screen tree and hands it to bind. bind walks ten ids
 * in a fixed order, turns each of the two included layouts into its own binding as soon as its
 * root is found, and throws on the first id that has no view. A binding is returned only after all
 * ten lookups succeed, so each field refers to a view inside the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.R;

/**
 * Holds the views of the player screen (layout player_screen) over the video: the toolbar, the
 * playback controls and their button bar (bindings of included layouts rather than views), the
 * chapter label, the Chromecast icon, the subtitle cue, the skip button, the error with its retry
 * and the loading indicator.
 */
public final class PlayerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final PlaybackControlsBinding controlsInclude;

  @NonNull
  public final ImageButtonBarBinding infoInclude;

  @NonNull
  public final TextView chapter;

  @NonNull
  public final ImageView chromecastIcon;

  @NonNull
  public final TextView timedText;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * Takes the two include bindings already built by bind rather than their root views, so
   * controlsInclude and infoInclude expose nested bindings.
   */
  private PlayerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar toolbar,
      @NonNull PlaybackControlsBinding controlsInclude,
      @NonNull ImageButtonBarBinding infoInclude,
      @NonNull TextView chapter,
      @NonNull ImageView chromecastIcon,
      @NonNull TextView timedText,
      @NonNull MaterialButton skipButton,
      @NonNull TextView errorText,
      @NonNull Button retryButton,
      @NonNull CircularProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.controlsInclude = controlsInclude;
    this.infoInclude = infoInclude;
    this.chapter = chapter;
    this.chromecastIcon = chromecastIcon;
    this.timedText = timedText;
    this.skipButton = skipButton;
    this.errorText = errorText;
    this.retryButton = retryButton;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards only if attachToParent is true. That
    // makes a non-null parent a precondition in that case; parent may be null when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.player_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The toolbar is looked up under playerToolbar, so a missing toolbar is reported under that
      // name.
      id = R.id.playerToolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.controlsInclude;
      View controlsInclude = ViewBindings.findChildViewById(rootView, id);
      if (controlsInclude == null) {
        break missingId;
      }
      // The nested bind runs right after its include root is found and before infoInclude is
      // looked up. Whatever it throws therefore surfaces before any later id of this screen is
      // checked.
      PlaybackControlsBinding binding_controlsInclude = PlaybackControlsBinding.bind(controlsInclude);
      id = R.id.infoInclude;
      View infoInclude = ViewBindings.findChildViewById(rootView, id);
      if (infoInclude == null) {
        break missingId;
      }
      // The same order applies to the info bar: its binding is made before chapter and the
      // remaining views are searched.
      ImageButtonBarBinding binding_infoInclude = ImageButtonBarBinding.bind(infoInclude);
      id = R.id.chapter;
      TextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }
      id = R.id.chromecastIcon;
      ImageView chromecastIcon = ViewBindings.findChildViewById(rootView, id);
      if (chromecastIcon == null) {
        break missingId;
      }
      id = R.id.timedText;
      TextView timedText = ViewBindings.findChildViewById(rootView, id);
      if (timedText == null) {
        break missingId;
      }
      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }
      // The cast needs a ConstraintLayout root and runs only after all ten lookups have succeeded.
      return new PlayerScreenBinding((ConstraintLayout) rootView, toolbar, binding_controlsInclude, binding_infoInclude, chapter, chromecastIcon, timedText, skipButton, errorText, retryButton, progressIndicator);
    }
    // Reached only by a break. For example, if errorText is absent, id still holds R.id.errorText
    // and the message carries its full resource name, while retryButton and progressIndicator are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
