package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.miderix.floatbrowser.R;

import util.ViewFinder;

/**
 * Binding for activity_settings that keeps only the root. Every child checked below must still
 * exist before it is built.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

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
    // Eleven IDs are checked in sequence and a missing one stops the rest. A layout lacking
    // several reports only the first, e.g. app_bar_layout before cl_home_history.
    missingId: {
      AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(R.id.app_bar_layout, root);
      if (appBarLayout == null) {
        id = R.id.app_bar_layout;
        break missingId;
      }

      ConstraintLayout clHomeHistory = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_home_history, root);
      if (clHomeHistory == null) {
        id = R.id.cl_home_history;
        break missingId;
      }

      ConstraintLayout clVideoMode = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cl_video_mode, root);
      if (clVideoMode == null) {
        id = R.id.cl_video_mode;
        break missingId;
      }

      // In this layout rv_content is a LinearLayout, whereas activity_main declares it as a
      // RecyclerView. The cast must match this layout.
      LinearLayout rvContent = (LinearLayout) ViewFinder.findChildViewById(R.id.rv_content, root);
      if (rvContent == null) {
        id = R.id.rv_content;
        break missingId;
      }

      // The SwitchMaterial casts need that class or a subclass at sw_home_history and
      // sw_video_mode, or ClassCastException is thrown.
      SwitchMaterial swHomeHistory = (SwitchMaterial) ViewFinder.findChildViewById(R.id.sw_home_history, root);
      if (swHomeHistory == null) {
        id = R.id.sw_home_history;
        break missingId;
      }

      SwitchMaterial swVideoMode = (SwitchMaterial) ViewFinder.findChildViewById(R.id.sw_video_mode, root);
      if (swVideoMode == null) {
        id = R.id.sw_video_mode;
        break missingId;
      }

      TextView tvClearHistory = (TextView) ViewFinder.findChildViewById(R.id.tv_clear_history, root);
      if (tvClearHistory == null) {
        id = R.id.tv_clear_history;
        break missingId;
      }

      TextView tvClearSearchHistory = (TextView) ViewFinder.findChildViewById(R.id.tv_clear_search_history, root);
      if (tvClearSearchHistory == null) {
        id = R.id.tv_clear_search_history;
        break missingId;
      }

      TextView tvHomeHistory = (TextView) ViewFinder.findChildViewById(R.id.tv_home_history, root);
      if (tvHomeHistory == null) {
        id = R.id.tv_home_history;
        break missingId;
      }

      TextView tvSearchEngine = (TextView) ViewFinder.findChildViewById(R.id.tv_search_engine, root);
      if (tvSearchEngine == null) {
        id = R.id.tv_search_engine;
        break missingId;
      }

      TextView tvVideoMode = (TextView) ViewFinder.findChildViewById(R.id.tv_video_mode, root);
      if (tvVideoMode == null) {
        id = R.id.tv_video_mode;
        break missingId;
      }

      return new ActivitySettingsBinding((ConstraintLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
