/*
 * Inflates the activity_fw_help layout, a FrameLayout root with a nested FrameLayout content area
 * and three TextViews for close, feedback and opening settings. The parent-taking inflate verifies
 * all four children before constructing the binding, so every public field is non-null once an
 * instance exists that way; the one-argument form just passes a null parent and no attach.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityFwHelpBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvOpenSettings;

  /**
   * Assigns without checks; code calling this constructor directly skips the missing-view
   * validation that inflate performs.
   */
  public ActivityFwHelpBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootContent,
      @NonNull TextView tvClose, @NonNull TextView tvFeedback, @NonNull TextView tvOpenSettings) {
    this.rootView = rootView;
    this.rootContent = rootContent;
    this.tvClose = tvClose;
    this.tvFeedback = tvFeedback;
    this.tvOpenSettings = tvOpenSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFwHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFwHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fw_help, parent, false);
    if (attachToParent) {
      // Only taken when attachToParent is true; a null parent here throws NullPointerException
      // before any child is looked up.
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      // findChildViewById searches beneath the root, not the root itself, so root_content must sit
      // on a descendant; the checks run in declaration order and the first absent ID wins.
      FrameLayout rootContent = (FrameLayout) ViewBindings.findChildViewById(root, R.id.root_content);
      if (rootContent == null) {
        id = R.id.root_content;
        break missingId;
      }

      TextView tvClose = (TextView) ViewBindings.findChildViewById(root, R.id.tv_close);
      if (tvClose == null) {
        id = R.id.tv_close;
        break missingId;
      }

      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(root, R.id.tv_feedback);
      if (tvFeedback == null) {
        id = R.id.tv_feedback;
        break missingId;
      }

      TextView tvOpenSettings = (TextView) ViewBindings.findChildViewById(root, R.id.tv_open_settings);
      if (tvOpenSettings == null) {
        id = R.id.tv_open_settings;
        break missingId;
      }

      return new ActivityFwHelpBinding((FrameLayout) root, rootContent, tvClose, tvFeedback,
          tvOpenSettings);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
