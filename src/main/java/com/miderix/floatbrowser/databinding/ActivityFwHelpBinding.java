package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.ViewBinding;

import com.miderix.floatbrowser.R;

import util.ViewFinder;

/**
 * Binding for activity_fw_help. The root and root_content are both FrameLayouts and are kept as
 * separate fields.
 */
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
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // A missing view leaves the block through break, with id set to the ID that was searched for.
    // Success returns from inside, so only the failure path reaches the exception below.
    missingId: {
      FrameLayout rootContent = (FrameLayout) ViewFinder.findChildViewById(R.id.root_content, root);
      if (rootContent == null) {
        id = R.id.root_content;
        break missingId;
      }

      TextView tvClose = (TextView) ViewFinder.findChildViewById(R.id.tv_close, root);
      if (tvClose == null) {
        id = R.id.tv_close;
        break missingId;
      }

      TextView tvFeedback = (TextView) ViewFinder.findChildViewById(R.id.tv_feedback, root);
      if (tvFeedback == null) {
        id = R.id.tv_feedback;
        break missingId;
      }

      TextView tvOpenSettings = (TextView) ViewFinder.findChildViewById(R.id.tv_open_settings, root);
      if (tvOpenSettings == null) {
        id = R.id.tv_open_settings;
        break missingId;
      }

      return new ActivityFwHelpBinding((FrameLayout) root, rootContent, tvClose, tvFeedback,
          tvOpenSettings);
    }
    // getResourceName turns the ID into its package:type/name form so that the message names the
    // view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
