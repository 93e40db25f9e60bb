/*
 * Inflates the activity_main layout and exposes a banner container, a nested search-bar binding, a
 * splash FrameLayout and the content RecyclerView under a ConstraintLayout root. inflate checks
 * eight children in a fixed order, wraps the included search view in its own LayoutSearchBinding,
 * and throws on the first absent ID; the remaining lookups only enforce that the layout still
 * contains those views.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerContainer;

  /**
   * Holds the binding for the included search layout rather than its raw root view, so its
   * children are reached through this object.
   */
  @NonNull
  public final LayoutSearchBinding lSearchRoot;

  @NonNull
  public final FrameLayout layoutSplash;

  @NonNull
  public final RecyclerView rvContent;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerContainer, @NonNull LayoutSearchBinding lSearchRoot,
      @NonNull FrameLayout layoutSplash, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.lSearchRoot = lSearchRoot;
    this.layoutSplash = layoutSplash;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      // The app bar, splash progress bar and both splash texts are looked up only as presence
      // checks; none is stored, yet any of them missing still aborts inflation.
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.app_bar_layout);
      if (appBarLayout == null) {
        id = R.id.app_bar_layout;
        break missingId;
      }

      LinearLayout bannerContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.banner_container);
      if (bannerContainer == null) {
        id = R.id.banner_container;
        break missingId;
      }

      // Fetched as a plain View because it is handed to LayoutSearchBinding.bind below instead of
      // being cast here.
      View lSearchRoot = ViewBindings.findChildViewById(root, R.id.l_search_root);
      if (lSearchRoot == null) {
        id = R.id.l_search_root;
        break missingId;
      }
      // Binding happens before layout_splash and the later views are checked, so bind runs even
      // when a later check then throws.
      LayoutSearchBinding bindingLSearchRoot = LayoutSearchBinding.bind(lSearchRoot);

      FrameLayout layoutSplash = (FrameLayout) ViewBindings.findChildViewById(root, R.id.layout_splash);
      if (layoutSplash == null) {
        id = R.id.layout_splash;
        break missingId;
      }

      ProgressBar pbSplash = (ProgressBar) ViewBindings.findChildViewById(root, R.id.pb_splash);
      if (pbSplash == null) {
        id = R.id.pb_splash;
        break missingId;
      }

      RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(root, R.id.rv_content);
      if (rvContent == null) {
        id = R.id.rv_content;
        break missingId;
      }

      TextView tvSplashPreparing = (TextView) ViewBindings.findChildViewById(root, R.id.tv_splash_preparing);
      if (tvSplashPreparing == null) {
        id = R.id.tv_splash_preparing;
        break missingId;
      }

      TextView tvSplashSlogan = (TextView) ViewBindings.findChildViewById(root, R.id.tv_splash_slogan);
      if (tvSplashSlogan == null) {
        id = R.id.tv_splash_slogan;
        break missingId;
      }

      // Stores bindingLSearchRoot, not the raw lSearchRoot view, in the lSearchRoot field.
      return new ActivityMainBinding((ConstraintLayout) root, bannerContainer,
          bindingLSearchRoot, layoutSplash, rvContent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // so a missing pb_splash is named in the exception rather than shown as a number.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
