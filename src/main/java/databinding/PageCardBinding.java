/*
 * Wraps an inflated page card so callers reach its image and name directly. bind looks up both
 * children in a labeled block and, on the first absent one, breaks out to throw with that view's
 * resource name.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talnemex.widgets.BaseImageView;

/**
 * Binds a page card: the page preview image and the page name under it.
 */
public final class PageCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaseImageView contentImage;

  @NonNull
  public final TextView label;

  private PageCardBinding(@NonNull FrameLayout rootView, @NonNull BaseImageView contentImage, @NonNull TextView label) {
    this.rootView = rootView;
    this.contentImage = contentImage;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image field comes from the view with id image and the name from id label, so errors
      // report those ids.
      id = com.talnemex.smartphone.R.id.image;
      BaseImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = com.talnemex.smartphone.R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type throws ClassCastException.
      return new PageCardBinding((FrameLayout) rootView, contentImage, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
