/*
 * Inflates item_search_suggestion_min, requires a tv_suggestion text view inside it and wraps the
 * FrameLayout root. It checks the same id as the full suggestion row, so a lookup of tv_suggestion
 * finds a view in either row. The one-argument inflate delegates with a null parent and no
 * attaching; the full one inflates detached and adds to parent only on request.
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

public final class ItemSearchSuggestionMinBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemSearchSuggestionMinBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionMinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_suggestion_min, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // A missing tv_suggestion breaks out with id still set, so the thrown NullPointerException
      // names it through getResourceName.
      id = R.id.tv_suggestion;
      TextView tvSuggestion = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // Only the root is stored; the found TextView is dropped after the presence check.
      return new ItemSearchSuggestionMinBinding((FrameLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
