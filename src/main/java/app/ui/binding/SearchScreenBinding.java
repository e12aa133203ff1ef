/*
 * Gives the search screen typed access to nine child views. inflate creates the layout from
 * LayoutIds.searchScreen without attaching it, attaches it by hand when asked, and passes the root
 * to bind. bind resolves the IDs one at a time, returns a binding only when all nine exist, and
 * otherwise throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnemex.common.ui.pagestate.PageStateView;
import com.talnemex.smartphone.screens.search.SelectiveAppBarLayout;
import com.talnemex.smartphone.screens.search.SubmitEmptyQuerySearchView;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;

import resources.LayoutIds;
import resources.ViewIds;

public final class SearchScreenBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final SelectiveAppBarLayout appBar;

  public final BottomMarginSpacer bottomSpacer;

  public final CoordinatorLayout coordinator;

  /**
   * recyclerView and resultsList are both RecyclerViews, told apart only by ViewIds.recyclerView
   * and ViewIds.resultsList, so mixing up the two IDs still compiles and binds without error.
   */
  public final RecyclerView recyclerView;

  public final ComposeView composeView;

  public final PageStateView pageState;

  public final SubmitEmptyQuerySearchView searchView;

  public final AppCompatImageButton backButton;

  public final RecyclerView resultsList;

  private SearchScreenBinding(ConstraintLayout rootView, SelectiveAppBarLayout appBar,
      BottomMarginSpacer bottomSpacer, CoordinatorLayout coordinator, RecyclerView recyclerView,
      ComposeView composeView, PageStateView pageState, SubmitEmptyQuerySearchView searchView,
      AppCompatImageButton backButton, RecyclerView resultsList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomSpacer = bottomSpacer;
    this.coordinator = coordinator;
    this.recyclerView = recyclerView;
    this.composeView = composeView;
    this.pageState = pageState;
    this.searchView = searchView;
    this.backButton = backButton;
    this.resultsList = resultsList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  public static SearchScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from returning the parent, so root is always the inflated
    // view; the parent still supplies layout params.
    View root = inflater.inflate(LayoutIds.searchScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added before bind runs, so a missing ID throws after the layout is already in
    // parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. The cast is applied only after all nine lookups succeed,
   * so a wrong type gives ClassCastException, not the missing-ID message.
   */
  public static SearchScreenBinding bind(View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup. For example, if appBar and pageState are both
      // missing, only appBar is reported, because the block exits at the first null.
      id = ViewIds.appBar;
      SelectiveAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.bottomSpacer;
      BottomMarginSpacer bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = ViewIds.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Uses ViewIds.searchComposeView, not ViewIds.composeView.
      id = ViewIds.searchComposeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.pageState;
      PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ViewIds.searchView;
      SubmitEmptyQuerySearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      return new SearchScreenBinding((ConstraintLayout) rootView, appBar, bottomSpacer, coordinator,
          recyclerView, composeView, pageState, searchView, backButton, resultsList);
    }
    // getResourceName maps the failing ID to its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
