/*
 * Binds an inflated banner section layout to typed fields for its image, content block, subtitle
 * and title. bind looks up each child by an id from the com.talnemex.smartphone.R class, in a
 * fixed order. It builds the binding only when all four exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talnemex.widgets.BaseImageView;

/**
 * Binds a banner section: the banner image and, over it, the content block with the title and subtitle lines.
 */
public final class SectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaseImageView image;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  private SectionBinding(@NonNull FrameLayout rootView, @NonNull BaseImageView image, @NonNull LinearLayout contentLayout, @NonNull TextView subtitle, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.contentLayout = contentLayout;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup failed; id then still holds that view's id, which
    // becomes a resource name for the message.
    missingId: {
      id = com.talnemex.smartphone.R.id.sectionImage;
      BaseImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.sectionContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The subtitle is searched before the title, so when both are missing the error names
      // sectionSubtitle.
      id = com.talnemex.smartphone.R.id.sectionSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.sectionTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new SectionBinding((FrameLayout) rootView, image, contentLayout, subtitle, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
