/*
 * Inflates layout_web_first_row, a LinearLayout holding close, reload and star icons, and keeps
 * all three ImageViews in fields next to the root. Both inflate overloads share one path: inflate
 * detached, add to parent when requested, look up iv_close, iv_reload and iv_star in that order,
 * and throw NullPointerException naming the first one absent. The returned binding gives callers
 * the icons without further lookups.
 */
package com.miderix.floatbrowser.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutWebFirstRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivReload;

  @NonNull
  public final ImageView ivStar;

  public LayoutWebFirstRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivReload, @NonNull ImageView ivStar) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivReload = ivReload;
    this.ivStar = ivStar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebFirstRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebFirstRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView branch, so a null parent is fine when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.layout_web_first_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_close;
      // Checking proceeds close, reload, star; if both reload and star are missing, the error
      // names iv_reload.
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_reload;
      ImageView ivReload = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivReload == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivStar == null) {
        break missingId;
      }

      // The cast to LinearLayout matches the rootView field type; a different top element throws
      // ClassCastException here.
      return new LayoutWebFirstRowBinding((LinearLayout) root, ivClose, ivReload, ivStar);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
