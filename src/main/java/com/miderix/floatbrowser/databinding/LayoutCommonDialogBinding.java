/*
 * Inflates layout_common_dialog, finds its card container plus cancel, confirm, message and title
 * text views, and stores all five with the FrameLayout root in final fields. The checks run in the
 * order card, cancel, confirm, message, title and throw NullPointerException naming the first id
 * that is absent. Callers then get typed access to each child without searching the tree again.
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
import androidx.cardview.widget.CardView;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutCommonDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as FrameLayout but filled with the CardView found under layout_card; CardView is a
   * FrameLayout subclass, so the assignment holds.
   */
  @NonNull
  public final FrameLayout layoutCard;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  public LayoutCommonDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutCard, @NonNull TextView textCancel,
      @NonNull TextView textConfirm, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_card;
      // The card is checked before the root cast, so a missing layout_card is reported even when
      // the root type is also wrong.
      CardView layoutCard = (CardView) ViewBindings.findChildViewById(root, id);
      if (layoutCard == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a non-FrameLayout root throws ClassCastException
      // before any text view is checked.
      FrameLayout view = (FrameLayout) root;

      id = R.id.text_cancel;
      TextView textCancel = (TextView) ViewBindings.findChildViewById(root, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_confirm;
      TextView textConfirm = (TextView) ViewBindings.findChildViewById(root, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = (TextView) ViewBindings.findChildViewById(root, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (textTitle == null) {
        break missingId;
      }

      // Each argument is a found view here, matching the @NonNull fields, because every lookup
      // above breaks out on null.
      return new LayoutCommonDialogBinding(view, layoutCard, textCancel, textConfirm,
          textMessage, textTitle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
