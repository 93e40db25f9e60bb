/*
 * Inflates layout_single_select, finds its content card and its ll_list LinearLayout, and stores
 * them with the FrameLayout root. The one-argument inflate forwards with no parent. The full one
 * inflates detached, attaches if asked, then checks content before ll_list and throws naming the
 * first id that is absent.
 */
package com.miderix.floatbrowser.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutSingleSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView content;

  @NonNull
  public final LinearLayout llList;

  public LayoutSingleSelectBinding(@NonNull FrameLayout rootView, @NonNull CardView content,
      @NonNull LinearLayout llList) {
    this.rootView = rootView;
    this.content = content;
    this.llList = llList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      CardView content = (CardView) ViewBindings.findChildViewById(root, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll_list;
      // ll_list is searched from root rather than from content, so it is found wherever it sits
      // below the root.
      LinearLayout llList = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (llList == null) {
        break missingId;
      }

      // For a binding returned by inflate, both fields hold found views, since each null case
      // broke out above.
      return new LayoutSingleSelectBinding((FrameLayout) root, content, llList);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
