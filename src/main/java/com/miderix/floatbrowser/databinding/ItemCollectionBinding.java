/*
 * Inflates the item_collection layout and verifies it holds a collection icon and a title, then
 * keeps only the ConstraintLayout root. Callers get neither child from this binding and must find
 * them from getRoot(); inflate still throws naming the first of the two IDs that is absent.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ItemCollectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds only the root, so the icon and title checked during inflate are not exposed.
   */
  public ItemCollectionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      // Both lookups also cast, so a present view of the wrong class fails with ClassCastException
      // rather than the missing-view NullPointerException.
      ImageFilterView ivCollectionIcon = (ImageFilterView) ViewBindings.findChildViewById(root, R.id.iv_collection_icon);
      if (ivCollectionIcon == null) {
        id = R.id.iv_collection_icon;
        break missingId;
      }

      TextView tvCollectionTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tv_collection_title);
      if (tvCollectionTitle == null) {
        id = R.id.tv_collection_title;
        break missingId;
      }

      // The found icon and title are discarded; only their presence mattered.
      return new ItemCollectionBinding((ConstraintLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
