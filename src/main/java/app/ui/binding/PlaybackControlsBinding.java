/*
 * Wraps an already inflated playback controls layout so callers reach its seven child views
 * through typed fields instead of repeated lookups. bind is the only way to create an instance. It
 * finds each child by id under the given root in a fixed order, and only when all are present does
 * it cast the root to ConstraintLayout and call the private constructor. If any child is absent it
 * throws a NullPointerException naming the first missing id, so a partly bound object never
 * exists.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.common.player.widgets.TimelineProgressBar;
import com.talnemex.common.player.widgets.TimeshiftSeekBar;

import app.R;

/**
 * Holds the player's playback controls (layout playback_controls): the seek bar or a live
 * program's progress, the times on either side, the live button and the timer and fullscreen icons.
 */
public final class PlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView; the constructor fills both from one argument, so they always hold
   * the same layout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView liveIndicator;

  @NonNull
  public final ImageView fullscreenIcon;

  @NonNull
  public final ImageView timerIcon;

  @NonNull
  public final TimeshiftSeekBar seekBar;

  @NonNull
  public final TimelineProgressBar liveProgress;

  private PlaybackControlsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView currentTime,
      @NonNull TextView duration, @NonNull TextView liveIndicator, @NonNull ImageView fullscreenIcon,
      @NonNull ImageView timerIcon, @NonNull TimeshiftSeekBar seekBar,
      @NonNull TimelineProgressBar liveProgress) {
    this.rootView = rootView;
    this.root = rootView;
    this.currentTime = currentTime;
    this.duration = duration;
    this.liveIndicator = liveIndicator;
    this.fullscreenIcon = fullscreenIcon;
    this.timerIcon = timerIcon;
    this.seekBar = seekBar;
    this.liveProgress = liveProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackControlsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up when the block is left, so after a break it names the first
    // missing view. For example, with currentTime found and duration absent, it is R.id.duration
    // and the message names that resource.
    int id;
    missingId: {
      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }
      id = R.id.liveIndicator;
      TextView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }
      id = R.id.fullscreenIcon;
      ImageView fullscreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenIcon == null) {
        break missingId;
      }
      id = R.id.timerIcon;
      ImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerIcon == null) {
        break missingId;
      }
      id = R.id.seekBar;
      TimeshiftSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.liveProgress;
      TimelineProgressBar liveProgress = ViewBindings.findChildViewById(rootView, id);
      if (liveProgress == null) {
        break missingId;
      }
      // The cast happens only after every child was found; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new PlaybackControlsBinding((ConstraintLayout) rootView, currentTime, duration,
          liveIndicator, fullscreenIcon, timerIcon, seekBar, liveProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
