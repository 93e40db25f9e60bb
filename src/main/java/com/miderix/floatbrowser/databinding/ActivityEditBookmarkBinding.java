/*
 * Inflates the activity_edit_bookmark layout and exposes its save button and the two EditText
 * fields for a name and a URL. The inflate path looks up five children in a fixed order and stops
 * at the first one missing, reporting it by resource name in a NullPointerException; only when all
 * five exist is the binding built.
 */
package com.miderix.floatbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.miderix.floatbrowser.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEditBookmarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etUrl;

  public ActivityEditBookmarkBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull EditText etName, @NonNull EditText etUrl) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etName = etName;
    this.etUrl = etUrl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated view itself is returned rather than the parent;
    // a parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_edit_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    missingId: {
      Button btnSave = (Button) ViewBindings.findChildViewById(root, R.id.btn_save);
      if (btnSave == null) {
        id = R.id.btn_save;
        break missingId;
      }

      EditText etName = (EditText) ViewBindings.findChildViewById(root, R.id.et_name);
      if (etName == null) {
        id = R.id.et_name;
        break missingId;
      }

      EditText etUrl = (EditText) ViewBindings.findChildViewById(root, R.id.et_url);
      if (etUrl == null) {
        id = R.id.et_url;
        break missingId;
      }

      // tv_name and tv_url are required even though no field keeps them: removing either from the
      // layout makes every inflate throw.
      TextView tvName = (TextView) ViewBindings.findChildViewById(root, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      TextView tvUrl = (TextView) ViewBindings.findChildViewById(root, R.id.tv_url);
      if (tvUrl == null) {
        id = R.id.tv_url;
        break missingId;
      }

      return new ActivityEditBookmarkBinding((LinearLayout) root, btnSave, etName, etUrl);
    }
    // Reached only through break missingId, where id holds the first absent view, e.g. a layout
    // lacking et_url but having btn_save and et_name reports et_url.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
