/*
 * Inflates the item_bookmark layout, a ConstraintLayout row with an ImageFilterView icon, a
 * more-options ImageView and title and content TextViews, and keeps all four children in fields.
 * inflate checks them in order and throws on the first absent ID. Passing a parent with
 * attachToParent false gives the row layout params from that parent without adding it, since
 * attaching happens only through the explicit addView.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * ImageFilterView is the ConstraintLayout utility ImageView subclass; the cast in inflate
   * requires that class or a subclass in the layout.
   */
  @NonNull
  public final ImageFilterView ivBookmarkIcon;

  @NonNull
  public final ImageView ivBookmarkMore;

  @NonNull
  public final TextView tvBookmarkContent;

  @NonNull
  public final TextView tvBookmarkTitle;

  public ItemBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivBookmarkIcon, @NonNull ImageView ivBookmarkMore,
      @NonNull TextView tvBookmarkContent, @NonNull TextView tvBookmarkTitle) {
    this.rootView = rootView;
    this.ivBookmarkIcon = ivBookmarkIcon;
    this.ivBookmarkMore = ivBookmarkMore;
    this.tvBookmarkContent = tvBookmarkContent;
    this.tvBookmarkTitle = tvBookmarkTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      ImageFilterView ivBookmarkIcon = (ImageFilterView) ViewBindings.findChildViewById(root, R.id.iv_bookmark_icon);
      if (ivBookmarkIcon == null) {
        id = R.id.iv_bookmark_icon;
        break missingId;
      }

      // The same iv_bookmark_more ID also appears in the web screen layout; each binding searches
      // only its own inflated root, so the two never collide.
      ImageView ivBookmarkMore = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_bookmark_more);
      if (ivBookmarkMore == null) {
        id = R.id.iv_bookmark_more;
        break missingId;
      }

      TextView tvBookmarkContent = (TextView) ViewBindings.findChildViewById(root, R.id.tv_bookmark_content);
      if (tvBookmarkContent == null) {
        id = R.id.tv_bookmark_content;
        break missingId;
      }

      TextView tvBookmarkTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tv_bookmark_title);
      if (tvBookmarkTitle == null) {
        id = R.id.tv_bookmark_title;
        break missingId;
      }

      return new ItemBookmarkBinding((ConstraintLayout) root, ivBookmarkIcon, ivBookmarkMore,
          tvBookmarkContent, tvBookmarkTitle);
    }
    // Only reached via break; e.g. a layout lacking both tv_bookmark_content and tv_bookmark_title
    // reports tv_bookmark_content because it is checked first.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
