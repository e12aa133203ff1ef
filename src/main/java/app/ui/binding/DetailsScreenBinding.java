/*
 * Gives a details screen typed access to its fifteen child views. inflate builds the layout from
 * LayoutIds.detailsScreen, optionally adds it to the parent, then hands the root to bind. bind
 * looks up each ID in a fixed order, and the first null result sends control to a single error
 * path that reports that ID by resource name. Only a fully resolved layout produces an instance,
 * so no field is null on a returned binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.talnemex.common.ui.view.AutoMeasurableTabLayout;
import com.talnemex.smartphone.util.view.BottomMarginSpacer;

import resources.LayoutIds;
import resources.ViewIds;

public final class DetailsScreenBinding implements ViewBinding {

  /**
   * Typed as LinearLayoutCompat because bind casts the root to it; getRoot returns it unchanged.
   */
  private final LinearLayoutCompat rootView;

  public final NestedScrollView scrollView;

  public final AutoMeasurableTabLayout tabLayout;

  public final MaterialToolbar toolbar;

  public final MaterialTextView primaryTextView;

  /**
   * infoView1 through infoView5 share one type and are told apart only by the IDs info1 to info5,
   * so swapping two IDs still binds without error.
   */
  public final MaterialTextView infoView1;

  public final MaterialTextView infoView2;

  public final MaterialTextView infoView3;

  public final MaterialTextView infoView4;

  public final MaterialTextView infoView5;

  public final MaterialButton actionButton;

  public final ViewPager2 pager;

  public final BottomMarginSpacer bottomSpacer;

  public final ComposeView composeView;

  public final MaterialTextView footerView;

  /**
   * Declared as a plain View, so any view type carrying ViewIds.divider satisfies the lookup.
   */
  public final View dividerView;

  private DetailsScreenBinding(LinearLayoutCompat rootView, NestedScrollView scrollView,
      AutoMeasurableTabLayout tabLayout, MaterialToolbar toolbar, MaterialTextView primaryTextView,
      MaterialTextView infoView1, MaterialTextView infoView2, MaterialTextView infoView3,
      MaterialTextView infoView4, MaterialTextView infoView5, MaterialButton actionButton,
      ViewPager2 pager, BottomMarginSpacer bottomSpacer, ComposeView composeView,
      MaterialTextView footerView, View dividerView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.primaryTextView = primaryTextView;
    this.infoView1 = infoView1;
    this.infoView2 = infoView2;
    this.infoView3 = infoView3;
    this.infoView4 = infoView4;
    this.infoView5 = infoView5;
    this.actionButton = actionButton;
    this.pager = pager;
    this.bottomSpacer = bottomSpacer;
    this.composeView = composeView;
    this.footerView = footerView;
    this.dividerView = dividerView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   */
  public static DetailsScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without attaching. The returned root is therefore the inflated view itself rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(LayoutIds.detailsScreen, parent, false);
    if (attachToParent) {
      // This runs before bind, so if a required ID is missing the exception is thrown with the
      // view already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it is a LinearLayoutCompat holding all
   * fifteen IDs among its descendants.
   */
  public static DetailsScreenBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups go in field order. When one fails, the IDs after it are not searched and id still
      // names the one that failed.
      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      AutoMeasurableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.primaryText;
      MaterialTextView primaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (primaryTextView == null) {
        break missingId;
      }

      id = ViewIds.info1;
      MaterialTextView infoView1 = ViewBindings.findChildViewById(rootView, id);
      if (infoView1 == null) {
        break missingId;
      }

      id = ViewIds.info2;
      MaterialTextView infoView2 = ViewBindings.findChildViewById(rootView, id);
      if (infoView2 == null) {
        break missingId;
      }

      id = ViewIds.info3;
      MaterialTextView infoView3 = ViewBindings.findChildViewById(rootView, id);
      if (infoView3 == null) {
        break missingId;
      }

      id = ViewIds.info4;
      MaterialTextView infoView4 = ViewBindings.findChildViewById(rootView, id);
      if (infoView4 == null) {
        break missingId;
      }

      id = ViewIds.info5;
      MaterialTextView infoView5 = ViewBindings.findChildViewById(rootView, id);
      if (infoView5 == null) {
        break missingId;
      }

      id = ViewIds.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ViewIds.bottomSpacer;
      BottomMarginSpacer bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = ViewIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.footer;
      MaterialTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Last lookup. If only the divider is missing, the message names ViewIds.divider after
      // fourteen successful finds.
      id = ViewIds.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast runs after every lookup, so a root of another type raises ClassCastException
      // instead of the missing-ID message.
      return new DetailsScreenBinding((LinearLayoutCompat) rootView, scrollView, tabLayout, toolbar,
          primaryTextView, infoView1, infoView2, infoView3, infoView4, infoView5, actionButton,
          pager, bottomSpacer, composeView, footerView, dividerView);
    }
    // The resource name replaces the bare integer, so the message says which entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
