/*
 * Binds window_toolbar, whose root is a WrapMotionLayout, after checking for its et_search edit
 * field, back icon and bookmark-more icon. inflate builds the view and passes it to bind. bind
 * also works on a window_toolbar tree already inside another layout, as WindowWebBinding does for
 * its toolbar child. Only the root is stored, so the checks serve as validation and the children
 * are reached through getRoot().
 */
package com.miderix.floatbrowser.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.view.WrapMotionLayout;

import androidx.viewbinding.ViewBinding;

public final class WindowToolbarBinding implements ViewBinding {
  @NonNull
  public final WrapMotionLayout rootView;

  public WindowToolbarBinding(@NonNull WrapMotionLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.window_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.et_search;
      // The cast is to AppCompatEditText, so a plain EditText under et_search fails here with
      // ClassCastException, unlike LayoutSearchBinding, which accepts any EditText.
      AppCompatEditText etSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bookmark_more;
      ImageView ivBookmarkMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBookmarkMore == null) {
        break missingId;
      }

      // The WrapMotionLayout cast makes bind accept only a view whose top element is that class;
      // WindowWebBinding relies on this when it binds its toolbar child.
      return new WindowToolbarBinding((WrapMotionLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
