package com.miderix.floatbrowser.databinding;

import a4.m_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.miderix.floatbrowser.R;

import n1.a_2;

/**
 * Keeps the root, the content card and the ll_list container. All three are required.
 */
public final class LayoutSingleSelectBinding implements a_2 {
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
  public final View b() {
    return rootView;
  }

  @NonNull
  public static LayoutSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. Attaching happens separately below.
    View root = inflater.inflate(R.layout.layout_single_select, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      CardView content = (CardView) m_2.n(id, root);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = (LinearLayout) m_2.n(id, root);
      if (llList == null) {
        break missingId;
      }

      // The cast requires layout_single_select's root to stay a FrameLayout. content and llList
      // are already typed by their lookups above.
      return new LayoutSingleSelectBinding((FrameLayout) root, content, llList);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
