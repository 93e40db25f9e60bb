/*
 * Inflates the activity_web layout and binds the browser screen's search field, back,
 * bookmark-more and popup icons, a WrapConstraintLayout toolbar and a WebContainer under a
 * ConstraintLayout root. inflate checks seven descendants in order and throws on the first absent
 * ID; the WrapCardView search card is required but not stored. The root is cast partway through
 * the checks and reused for construction.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.view.WebContainer;
import com.miderix.floatbrowser.view.WrapCardView;
import com.miderix.floatbrowser.view.WrapConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBookmarkMore;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final WrapConstraintLayout toolbar;

  /**
   * Typed as the app's WebContainer, not a plain WebView, so the layout element with ID webView
   * must be that class or a subclass for the cast in inflate to succeed.
   */
  @NonNull
  public final WebContainer webView;

  public ActivityWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivBookmarkMore, @NonNull ImageView ivPopup,
      @NonNull WrapConstraintLayout toolbar, @NonNull WebContainer webView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivBookmarkMore = ivBookmarkMore;
    this.ivPopup = ivPopup;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      // cv_search is only a presence check; dropping it from the layout makes inflate throw even
      // though no field refers to it.
      WrapCardView cvSearch = (WrapCardView) ViewBindings.findChildViewById(root, R.id.cv_search);
      if (cvSearch == null) {
        id = R.id.cv_search;
        break missingId;
      }

      AppCompatEditText etSearch = (AppCompatEditText) ViewBindings.findChildViewById(root, R.id.et_search);
      if (etSearch == null) {
        id = R.id.et_search;
        break missingId;
      }

      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }

      ImageView ivBookmarkMore = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_bookmark_more);
      if (ivBookmarkMore == null) {
        id = R.id.iv_bookmark_more;
        break missingId;
      }

      ImageView ivPopup = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_popup);
      if (ivPopup == null) {
        id = R.id.iv_popup;
        break missingId;
      }

      // The cast of root happens before toolbar and webView are checked; a root of another type
      // throws ClassCastException here, ahead of any missing-view error for those two.
      ConstraintLayout rootView2 = (ConstraintLayout) root;

      WrapConstraintLayout toolbar = (WrapConstraintLayout) ViewBindings.findChildViewById(root, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // Checked last, so a missing webView is reported only when all six earlier views exist.
      WebContainer webView = (WebContainer) ViewBindings.findChildViewById(root, R.id.webView);
      if (webView == null) {
        id = R.id.webView;
        break missingId;
      }

      return new ActivityWebBinding(rootView2, etSearch, ivBack, ivBookmarkMore, ivPopup, toolbar,
          webView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
