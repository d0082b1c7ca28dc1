/*
 * Connects the dialog_login layout to code: inflate builds the view tree, and bind fetches the
 * action text, the argument check image, the close image and the privacy and service texts by id.
 * It then returns them with the root in final fields. The first lookup that returns null ends bind
 * with a NullPointerException that names its resource.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView action;

  @NonNull
  public final AppCompatImageView argumentCheck;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView privacyView;

  @NonNull
  public final AppCompatTextView serviceView;

  public DialogLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView action, @NonNull AppCompatImageView argumentCheck,
      @NonNull AppCompatImageView close, @NonNull AppCompatTextView privacyView,
      @NonNull AppCompatTextView serviceView) {
    this.rootView = rootView;
    this.action = action;
    this.argumentCheck = argumentCheck;
    this.close = close;
    this.privacyView = privacyView;
    this.serviceView = serviceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. Attaching is a separate step below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.loginAction;
      // A view under this id whose class is not AppCompatTextView throws ClassCastException at
      // this assignment, not the missing-id error.
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }
      id = R.id.loginArgumentCheck;
      AppCompatImageView argumentCheck = ViewBindings.findChildViewById(rootView, id);
      if (argumentCheck == null) {
        break missingId;
      }
      id = R.id.loginClose;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.loginPrivacyView;
      AppCompatTextView privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }
      id = R.id.loginServiceView;
      AppCompatTextView serviceView = ViewBindings.findChildViewById(rootView, id);
      if (serviceView == null) {
        break missingId;
      }
      // The root is cast only here, after all five lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException once every child has been found.
      return new DialogLoginBinding((ConstraintLayout) rootView, action, argumentCheck, close,
          privacyView, serviceView);
    }
    // id names the first absent view. For example, if close is missing it is R.id.loginClose, and
    // the privacy and service texts are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
