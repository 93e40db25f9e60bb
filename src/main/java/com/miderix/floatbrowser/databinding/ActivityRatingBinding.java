/*
 * Inflates the activity_rating layout and exposes its close image and three TextViews for
 * feedback, going to a rating and a never-show choice under a FrameLayout root. Inflation checks
 * five children in order, throwing on the first absent ID; tv_content_1 is required but not kept,
 * so it only guards the layout's shape.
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

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityRatingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGoRating;

  @NonNull
  public final TextView tvNeverShow;

  /**
   * Each field is final and set once here; the binding is a fixed snapshot of the views found at
   * inflation.
   */
  public ActivityRatingBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageClose,
      @NonNull TextView tvFeedback, @NonNull TextView tvGoRating, @NonNull TextView tvNeverShow) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.tvFeedback = tvFeedback;
    this.tvGoRating = tvGoRating;
    this.tvNeverShow = tvNeverShow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params suited to parent
    // without the inflater adding it; the explicit addView below does that only on request.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      ImageView imageClose = (ImageView) ViewBindings.findChildViewById(root, R.id.image_close);
      if (imageClose == null) {
        id = R.id.image_close;
        break missingId;
      }

      // Checked between image_close and tv_feedback, so a layout missing both tv_content_1 and
      // tv_go_rating reports tv_content_1.
      TextView tvContent1 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_content_1);
      if (tvContent1 == null) {
        id = R.id.tv_content_1;
        break missingId;
      }

      TextView tvFeedback = (TextView) ViewBindings.findChildViewById(root, R.id.tv_feedback);
      if (tvFeedback == null) {
        id = R.id.tv_feedback;
        break missingId;
      }

      TextView tvGoRating = (TextView) ViewBindings.findChildViewById(root, R.id.tv_go_rating);
      if (tvGoRating == null) {
        id = R.id.tv_go_rating;
        break missingId;
      }

      TextView tvNeverShow = (TextView) ViewBindings.findChildViewById(root, R.id.tv_never_show);
      if (tvNeverShow == null) {
        id = R.id.tv_never_show;
        break missingId;
      }

      // Casts root to FrameLayout; this holds only if the layout's top element is a FrameLayout or
      // subclass.
      return new ActivityRatingBinding((FrameLayout) root, imageClose, tvFeedback, tvGoRating,
          tvNeverShow);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
