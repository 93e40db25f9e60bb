/*
 * Inflates the activity_settings layout under a ConstraintLayout root and verifies eleven
 * descendants, from the app bar through the switches and clear-history texts, before returning.
 * Only the root is kept as a field, so callers must look these views up themselves from getRoot();
 * the checks here just guarantee the layout still contains each of them and fail with the first
 * missing ID.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The root is the sole field; none of the views checked in inflate are reachable through this
   * binding.
   */
  public ActivitySettingsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.app_bar_layout);
      if (appBarLayout == null) {
        id = R.id.app_bar_layout;
        break missingId;
      }

      // The two ConstraintLayout rows and their switches are checked by type through the casts as
      // well as by presence: a view with the right ID but another class throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout clHomeHistory = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.cl_home_history);
      if (clHomeHistory == null) {
        id = R.id.cl_home_history;
        break missingId;
      }

      ConstraintLayout clVideoMode = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.cl_video_mode);
      if (clVideoMode == null) {
        id = R.id.cl_video_mode;
        break missingId;
      }

      // rv_content is cast to LinearLayout in this layout, not to a RecyclerView, so a list widget
      // under this ID would fail the cast.
      LinearLayout rvContent = (LinearLayout) ViewBindings.findChildViewById(root, R.id.rv_content);
      if (rvContent == null) {
        id = R.id.rv_content;
        break missingId;
      }

      SwitchMaterial swHomeHistory = (SwitchMaterial) ViewBindings.findChildViewById(root, R.id.sw_home_history);
      if (swHomeHistory == null) {
        id = R.id.sw_home_history;
        break missingId;
      }

      SwitchMaterial swVideoMode = (SwitchMaterial) ViewBindings.findChildViewById(root, R.id.sw_video_mode);
      if (swVideoMode == null) {
        id = R.id.sw_video_mode;
        break missingId;
      }

      // The five TextViews are checked in alphabetical order by ID, so with several missing, the
      // earliest of tv_clear_history, tv_clear_search_history, tv_home_history, tv_search_engine
      // and tv_video_mode is reported.
      TextView tvClearHistory = (TextView) ViewBindings.findChildViewById(root, R.id.tv_clear_history);
      if (tvClearHistory == null) {
        id = R.id.tv_clear_history;
        break missingId;
      }

      TextView tvClearSearchHistory = (TextView) ViewBindings.findChildViewById(root, R.id.tv_clear_search_history);
      if (tvClearSearchHistory == null) {
        id = R.id.tv_clear_search_history;
        break missingId;
      }

      TextView tvHomeHistory = (TextView) ViewBindings.findChildViewById(root, R.id.tv_home_history);
      if (tvHomeHistory == null) {
        id = R.id.tv_home_history;
        break missingId;
      }

      TextView tvSearchEngine = (TextView) ViewBindings.findChildViewById(root, R.id.tv_search_engine);
      if (tvSearchEngine == null) {
        id = R.id.tv_search_engine;
        break missingId;
      }

      TextView tvVideoMode = (TextView) ViewBindings.findChildViewById(root, R.id.tv_video_mode);
      if (tvVideoMode == null) {
        id = R.id.tv_video_mode;
        break missingId;
      }

      // Every found view is dropped here; only the cast root survives.
      return new ActivitySettingsBinding((ConstraintLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
