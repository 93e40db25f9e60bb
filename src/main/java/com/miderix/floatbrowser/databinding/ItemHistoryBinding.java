/*
 * Inflates item_history and requires its icon, content text and title text views before wrapping
 * the ConstraintLayout root in a binding. The one-argument inflate passes a null parent and no
 * attaching. The full form inflates, optionally adds the view to parent, then checks the three ids
 * in order and throws on the first one absent. The found children are not stored, so the binding
 * exposes only the root.
 */
package com.miderix.floatbrowser.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemHistoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checking order fixes which id is reported: with both text views missing, only
      // tv_history_content appears in the message because it is checked first.
      id = R.id.iv_history_icon;
      ImageFilterView ivHistoryIcon = (ImageFilterView) ViewBindings.findChildViewById(root, id);
      if (ivHistoryIcon == null) {
        break missingId;
      }

      id = R.id.tv_history_content;
      TextView tvHistoryContent = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvHistoryContent == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      return new ItemHistoryBinding((ConstraintLayout) root);
    }
    // getResourceName turns the numeric id into its full resource name so the error is readable.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
