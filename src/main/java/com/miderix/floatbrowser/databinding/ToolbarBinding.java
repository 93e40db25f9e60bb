/*
 * Wraps the toolbar layout, whose top element is an AppCompat Toolbar, in a binding with no child
 * fields. inflate(LayoutInflater) forwards with a null parent and no attaching to the full
 * overload. That overload inflates detached and adds the view to parent only when asked.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  public ToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the layout's top element to be androidx.appcompat.widget.Toolbar; the
    // platform android.widget.Toolbar is a different class and would fail with ClassCastException.
    return new ToolbarBinding((Toolbar) root);
  }
}
