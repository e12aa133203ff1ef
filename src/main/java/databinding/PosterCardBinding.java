/*
 * Binds an already inflated poster card to typed fields. bind looks up each required child in
 * turn, stops at the first one not found and throws an exception naming its id. Only when all nine
 * children are present does it call the private constructor, which just stores them. getRoot
 * returns the card's FrameLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talnemex.widgets.BaseImageView;

/**
 * Binds a vertical poster card: poster with its overlays (studio logo, progress, loading, age tag, label) and the title lines under it.
 */
public final class PosterCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Bound to the view with id badge, not to an id named after the field.
   */
  @NonNull
  public final View seriesLines;

  @NonNull
  public final BaseImageView contentImage;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final View loadingIndicator;

  /**
   * Bound to the view with id thumbnail.
   */
  @NonNull
  public final BaseImageView studioLogo;

  @NonNull
  public final TextView ageRestrictionTag;

  /**
   * Bound to the view with id status.
   */
  @NonNull
  public final TextView label;

  private PosterCardBinding(@NonNull FrameLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull View seriesLines, @NonNull BaseImageView contentImage, @NonNull LinearProgressIndicator progress, @NonNull View loadingIndicator, @NonNull BaseImageView studioLogo, @NonNull TextView ageRestrictionTag, @NonNull TextView label) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.seriesLines = seriesLines;
    this.contentImage = contentImage;
    this.progress = progress;
    this.loadingIndicator = loadingIndicator;
    this.studioLogo = studioLogo;
    this.ageRestrictionTag = ageRestrictionTag;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosterCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each search, so after a break it
    // still names the view that was missing.
    int id;
    // A failed lookup leaves this labeled block by break, which skips the constructor call and
    // falls through to the throw below. A full pass returns from inside the block.
    missingId: {
      id = com.talnemex.smartphone.R.id.title;
      // ViewBindings.findChildViewById searches among the root's children and their descendants,
      // not the root itself.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.badge;
      View seriesLines = ViewBindings.findChildViewById(rootView, id);
      if (seriesLines == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.poster;
      BaseImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.circular_progress;
      View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.thumbnail;
      BaseImageView studioLogo = ViewBindings.findChildViewById(rootView, id);
      if (studioLogo == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.age;
      TextView ageRestrictionTag = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictionTag == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.status;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast needs the card's top view to be a FrameLayout.
      return new PosterCardBinding((FrameLayout) rootView, title, subtitle, seriesLines, contentImage, progress, loadingIndicator, studioLogo, ageRestrictionTag, label);
    }
    // For example, if the poster image is absent, id is still R.id.poster, so the message ends
    // with that id's full resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
