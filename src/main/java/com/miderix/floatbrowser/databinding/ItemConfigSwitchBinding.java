/*
 * Inflates the item_config_switch layout, a FrameLayout holding a nested FrameLayout, an icon, a
 * SwitchMaterial and three TextViews, and keeps only the root. inflate checks those six
 * descendants in a fixed order and throws a NullPointerException naming the first absent one; the
 * found views are then discarded, so callers reach them through getRoot().
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ItemConfigSwitchBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemConfigSwitchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag; attaching happens below only when requested,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_config_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      // fl_config must be a descendant of the root, not the root itself, because findChildViewById
      // skips the view it is given.
      FrameLayout flConfig = (FrameLayout) ViewBindings.findChildViewById(root, R.id.fl_config);
      if (flConfig == null) {
        id = R.id.fl_config;
        break missingId;
      }

      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }

      SwitchMaterial swConfig = (SwitchMaterial) ViewBindings.findChildViewById(root, R.id.sw_config);
      if (swConfig == null) {
        id = R.id.sw_config;
        break missingId;
      }

      TextView tvConfig = (TextView) ViewBindings.findChildViewById(root, R.id.tv_config);
      if (tvConfig == null) {
        id = R.id.tv_config;
        break missingId;
      }

      TextView tvDesc = (TextView) ViewBindings.findChildViewById(root, R.id.tv_desc);
      if (tvDesc == null) {
        id = R.id.tv_desc;
        break missingId;
      }

      // tv_name is checked last; a layout missing tv_desc and tv_name reports tv_desc.
      TextView tvName = (TextView) ViewBindings.findChildViewById(root, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      return new ItemConfigSwitchBinding((FrameLayout) root);
    }
    // Resolves the failing numeric ID to its resource name so the message identifies the view,
    // e.g. one ending in id/sw_config.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
