/*
 * Holds typed references to the views of the remind-time dialog layout: cancel and confirm texts,
 * a header, and two lists for hours and minutes. inflate builds the layout and passes it to bind.
 * bind looks up each required child by id in a fixed order, then either returns a binding holding
 * them or throws, naming the first one that is absent. The root and container fields end up
 * referring to the same root view object.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogRemindTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView remindTimeCancel;

  @NonNull
  public final AppCompatTextView remindTimeConfirm;

  /**
   * Not a looked-up child: bind fills this with the root view itself, so it is the same object as
   * root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout remindTimeHeader;

  @NonNull
  public final RecyclerView remindTimeHour;

  @NonNull
  public final RecyclerView remindTimeMinute;

  /**
   * Stores the given views without checking them. Only bind verifies that each one is present
   * before calling this.
   */
  public DialogRemindTimeBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView remindTimeCancel, @NonNull AppCompatTextView remindTimeConfirm,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout remindTimeHeader,
      @NonNull RecyclerView remindTimeHour, @NonNull RecyclerView remindTimeMinute) {
    this.root = root;
    this.remindTimeCancel = remindTimeCancel;
    this.remindTimeConfirm = remindTimeConfirm;
    this.container = container;
    this.remindTimeHeader = remindTimeHeader;
    this.remindTimeHour = remindTimeHour;
    this.remindTimeMinute = remindTimeMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogRemindTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater take layout params from parent
    // without adding the view, so the add is done separately below. When attachToParent is true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_remind_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemindTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.remind_time_cancel;
      AppCompatTextView remindTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeCancel == null) {
        break missingId;
      }

      id = R.id.remind_time_confirm;
      AppCompatTextView remindTimeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeConfirm == null) {
        break missingId;
      }

      // No lookup here: the root serves as container. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.remind_time_header;
      ConstraintLayout remindTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeHeader == null) {
        break missingId;
      }

      id = R.id.remind_time_hour;
      RecyclerView remindTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeHour == null) {
        break missingId;
      }

      id = R.id.remind_time_minute;
      RecyclerView remindTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (remindTimeMinute == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. rootView is passed twice in effect, once as
      // root and once through container.
      return new DialogRemindTimeBinding((ConstraintLayout) rootView, remindTimeCancel,
          remindTimeConfirm, container, remindTimeHeader, remindTimeHour, remindTimeMinute);
    }
    // Reached only through a break. id still holds the failed lookup's id, which becomes its full
    // resource name; for example, a missing hour list gives a message ending in
    // id/remind_time_hour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
