/*
 * Wraps the progressbar layout, whose top element is itself a ProgressBar with no child views to
 * check. The one-argument inflate forwards with no parent. The full one inflates detached,
 * attaches on request, checks root for null and casts it.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class ProgressbarBinding implements ViewBinding {
  @NonNull
  public final ProgressBar rootView;

  public ProgressbarBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With no child ids there is no missingId block; a null root is the one failure reported,
    // under the name rootView.
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    return new ProgressbarBinding((ProgressBar) root);
  }
}
