/*
 * Inflates and binds a CoordinatorLayout-rooted screen holding a SelectiveScrollRecyclerView and a
 * PageStateView. inflate builds LayoutIds.recyclerScreen, optionally adds it to the parent, and
 * hands the root to bind. bind finds the recycler first, then the page state view, and throws
 * naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.util.view.SelectiveScrollRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PageStateView pageStateView;

  @NonNull
  public final SelectiveScrollRecyclerView recyclerView;

  private RecyclerScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PageStateView pageStateView, @NonNull SelectiveScrollRecyclerView recyclerView) {
    this.rootView = rootView;
    this.pageStateView = pageStateView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot stays false so inflate returns the CoordinatorLayout itself for bind; parent,
   * when given, only supplies layout params unless attachToParent adds it, which needs a non-null
   * parent.
   */
  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recyclerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      // The recyclerView and pageStateView ids are the same constants ScreenWithToolbarBinding
      // looks up.
      id = ViewIds.recyclerView;
      SelectiveScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.pageStateView;
      PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
      if (pageStateView == null) {
        break missingId;
      }

      return new RecyclerScreenBinding((CoordinatorLayout) rootView, pageStateView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
