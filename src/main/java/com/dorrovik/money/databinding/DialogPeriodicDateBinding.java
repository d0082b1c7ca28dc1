/*
 * Binds the dialog_periodic_date layout to typed, final fields for its cancel and confirm texts,
 * title, header, and three lists for day, month and year. inflate creates the view tree with
 * attachment deferred, optionally adds it to the parent, and hands it to bind. bind checks seven
 * children by ID, reuses the root as the content layout, and returns a binding only when every
 * lookup succeeded; otherwise it throws a NullPointerException naming the first absent ID.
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

public final class DialogPeriodicDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView confirmButton;

  /**
   * Filled by bind with the root view itself, so it and rootView refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView monthList;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RecyclerView yearList;

  public DialogPeriodicDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelButton, @NonNull AppCompatTextView confirmButton,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView dayList,
      @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView monthList,
      @NonNull AppCompatTextView titleText, @NonNull RecyclerView yearList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.dayList = dayList;
    this.headerLayout = headerLayout;
    this.monthList = monthList;
    this.titleText = titleText;
    this.yearList = yearList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPeriodicDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching while still letting it build layout params
    // from parent; the manual addView that follows calls a method on parent, so a null parent is
    // only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_periodic_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPeriodicDateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // The label gives every failed lookup one exit: each break skips the return and falls through
    // to the message built from whatever id was last assigned.
    missingId: {
      id = R.id.periodic_date_cancel;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.periodic_date_confirm;
      AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Cast of the root rather than a lookup, so this step cannot break out of the block; a root
      // of another type fails with ClassCastException instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.periodic_date_day;
      // findChildViewById is generic, so RecyclerView is inferred here; a view with this ID but of
      // another class fails with ClassCastException at this assignment instead of reaching the
      // null check.
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.periodic_date_header;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.periodic_date_month;
      RecyclerView monthList = ViewBindings.findChildViewById(rootView, id);
      if (monthList == null) {
        break missingId;
      }

      id = R.id.periodic_date_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.periodic_date_year;
      RecyclerView yearList = ViewBindings.findChildViewById(rootView, id);
      if (yearList == null) {
        break missingId;
      }

      return new DialogPeriodicDateBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          contentLayout, dayList, headerLayout, monthList, titleText, yearList);
    }
    // Reached only through a break, so id is the first ID whose view was absent; getResourceName
    // turns it into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
