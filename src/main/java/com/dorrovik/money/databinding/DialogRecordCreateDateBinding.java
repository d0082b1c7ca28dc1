/*
 * Binds the dialog_record_create_date layout to typed, final fields for its cancel and confirm
 * texts, title, header, and day, month and year lists. inflate builds the view tree unattached,
 * optionally adds it to the parent, and always routes it through bind. bind checks seven children
 * by ID, reuses the root as the content layout, and constructs the binding only if every lookup
 * succeeded; otherwise it throws a NullPointerException whose message names the first absent ID.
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

public final class DialogRecordCreateDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView confirmButton;

  /**
   * Not a child view: bind sets this to the root ConstraintLayout, the same object held in
   * rootView.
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

  public DialogRecordCreateDateBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Implements ViewBinding by returning the root given to the constructor, typed as
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordCreateDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it;
    // attaching is then done by addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_record_create_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordCreateDateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id tracks the ID of the lookup in progress; breaking out leaves it pointing at the failing
    // child, and lookups run cancel, confirm, day, header, month, title, year, so the earliest
    // missing one is reported.
    missingId: {
      id = R.id.recordCreateDateCancel;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.recordCreateDateConfirm;
      AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // This step reads no ID and cannot break; a root that is not a ConstraintLayout throws
      // ClassCastException here instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.recordCreateDateDay;
      // The generic lookup is inferred as RecyclerView; a view of another class under this ID
      // fails with ClassCastException at this assignment, before the null check.
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.recordCreateDateHeader;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recordCreateDateMonth;
      RecyclerView monthList = ViewBindings.findChildViewById(rootView, id);
      if (monthList == null) {
        break missingId;
      }

      id = R.id.recordCreateDateTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recordCreateDateYear;
      RecyclerView yearList = ViewBindings.findChildViewById(rootView, id);
      if (yearList == null) {
        break missingId;
      }

      return new DialogRecordCreateDateBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, contentLayout, dayList, headerLayout, monthList, titleText, yearList);
    }
    // Reached only by a break, so id is the first absent ID; getResourceName expands it to
    // package:type/entry for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
