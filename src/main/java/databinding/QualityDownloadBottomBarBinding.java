/*
 * Binds the bottom bar's view tree, whose only required child is the actions RecyclerView. inflate
 * builds the tree from the layout id held in LayoutIds and passes it to bind. bind finds the list
 * or throws an exception naming the id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.common.LayoutIds;

/**
 * Binds the quality_download_bottom_bar layout: the list of actions of the bottom bar.
 */
public final class QualityDownloadBottomBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView actionsList;

  private QualityDownloadBottomBarBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView actionsList) {
    this.rootView = rootView;
    this.actionsList = actionsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityDownloadBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build the root's layout params; the add happens below, and only
    // when attachToParent asks for it.
    View root = inflater.inflate(LayoutIds.ACTIONS_BOTTOM_BAR, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityDownloadBottomBarBinding bind(@NonNull View rootView) {
    int id = com.talnemex.smartphone.R.id.actionsList;
    RecyclerView actionsList = ViewBindings.findChildViewById(rootView, id);
    // A missing list fails at once with the resource name of its id, so a layout without it is
    // caught as soon as the bar is bound.
    if (actionsList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new QualityDownloadBottomBarBinding((FrameLayout) rootView, actionsList);
  }
}
