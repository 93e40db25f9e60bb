/*
 * Inflates window_web and checks five required children: the minimal icon, the resize handle, the
 * suggestion RecyclerView, an included toolbar and a WebContainer. The checks run in that order,
 * and the first absent id is named in a NullPointerException. The toolbar child is passed to
 * WindowToolbarBinding.bind, which checks its own three children and root type, so a defect inside
 * the toolbar also fails this inflate. Only the ConstraintLayout root is stored.
 */
package com.miderix.floatbrowser.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miderix.floatbrowser.R;
import com.miderix.floatbrowser.view.WebContainer;

import androidx.viewbinding.ViewBinding;

public final class WindowWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public WindowWebBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.window_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_minimal_icon;
      ImageView ivMinimalIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivMinimalIcon == null) {
        break missingId;
      }

      id = R.id.iv_resize;
      ImageView ivResize = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivResize == null) {
        break missingId;
      }

      id = R.id.rv_suggestion;
      RecyclerView rvSuggestion = (RecyclerView) ViewBindings.findChildViewById(root, id);
      if (rvSuggestion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because WindowToolbarBinding.bind below checks its type; an
      // exception from that bind names a toolbar child rather than a window_web id, and it skips
      // the missingId block here.
      View toolbar = ViewBindings.findChildViewById(root, id);
      if (toolbar == null) {
        break missingId;
      }
      // Validates the included toolbar layout; the binding itself is not kept.
      WindowToolbarBinding.bind(toolbar);

      id = R.id.webView;
      // The cast is to the project's WebContainer type; a different view under webView fails with
      // ClassCastException instead of being reported as missing.
      WebContainer webView = (WebContainer) ViewBindings.findChildViewById(root, id);
      if (webView == null) {
        break missingId;
      }

      return new WindowWebBinding((ConstraintLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
