/*
 * Inflates item_search_suggestion, confirms it contains the tv_suggestion text view, and wraps its
 * FrameLayout root. The single-argument inflate delegates with no parent and no attaching. The
 * full form inflates detached, adds the view to parent only when attachToParent is true, then runs
 * the single check.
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

public final class ItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemSearchSuggestionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attachment happens at most once, in the
    // branch below.
    View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_suggestion;
      TextView tvSuggestion = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // Reached only when tv_suggestion was found; the cast needs a FrameLayout as the layout's
      // top element.
      return new ItemSearchSuggestionBinding((FrameLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
