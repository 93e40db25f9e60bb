/*
 * Inflates item_single_select, requires its tv_item text view and wraps the FrameLayout root. The
 * one-argument inflate forwards with a null parent and no attaching. The full overload inflates
 * detached, adds the view to parent when asked, checks tv_item and throws NullPointerException
 * naming it if missing.
 */
package com.miderix.floatbrowser.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class ItemSingleSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemSingleSelectBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_item;
      // The lookup result is cast to TextView, so a tv_item of another widget type fails here with
      // ClassCastException rather than at the null check.
      TextView tvItem = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvItem == null) {
        break missingId;
      }

      return new ItemSingleSelectBinding((FrameLayout) root);
    }
    // Reached only through a break; id still holds R.id.tv_item because it is the sole check.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
