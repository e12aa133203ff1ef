/*
 * Binds a CoordinatorLayout-rooted list screen: a header LinearLayout, a RecyclerView and an
 * empty-state TextView found by id, plus listContainer, which is not looked up but is the root
 * itself. bind throws on the first missing child and otherwise builds the instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final CoordinatorLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private ListScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView emptyText,
      @NonNull LinearLayout headerLayout, @NonNull CoordinatorLayout listContainer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.headerLayout = headerLayout;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = ViewIds.listHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // No lookup here: listContainer is the root cast to CoordinatorLayout, so listContainer and
      // getRoot() return the same object, and a root of any other type throws ClassCastException.
      CoordinatorLayout listContainer = (CoordinatorLayout) rootView;

      id = ViewIds.listRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Checked last, so if both the recycler and the empty text are absent, the message names
      // listRecycler.
      id = ViewIds.listEmptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ListScreenBinding((CoordinatorLayout) rootView, emptyText, headerLayout,
          listContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
