/*
 * Binds the four child views of a small card layout to final fields, and fails fast with the first
 * missing ID's resource name if any lookup returns null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talnemex.widgets.BaseImageView;

import resources.ViewIds;

public final class CardSmallBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final MaterialTextView titleView;

  /**
   * poster receives the view found by ViewIds.smallCardImage, through the constructor's imageView
   * parameter.
   */
  public final BaseImageView poster;

  public final MaterialTextView subtitleView;

  public final MaterialTextView footerView;

  private CardSmallBinding(FrameLayout rootView, MaterialTextView titleView, BaseImageView imageView,
      MaterialTextView subtitleView, MaterialTextView footerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.poster = imageView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static CardSmallBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.smallCardTitle;
      MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.smallCardImage;
      BaseImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // subtitleView is filled from the view with ID cardTitle, and footerView below from
      // cardSubtitle, so the field names and the IDs differ here.
      id = ViewIds.cardTitle;
      MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.cardSubtitle;
      MaterialTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four lookups succeed.
      return new CardSmallBinding((FrameLayout) rootView, titleView, imageView, subtitleView,
          footerView);
    }
    // Reached only through break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
