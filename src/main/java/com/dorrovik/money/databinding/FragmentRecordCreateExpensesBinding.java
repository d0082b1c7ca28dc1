/*
 * Binds the views of the fragment_record_create_expenses layout to final fields. inflate builds
 * the tree from that layout and passes its root to bind, which looks up each required child id in
 * order and calls the constructor only when all are found; the first missing id ends in a
 * NullPointerException that names it. The exposed views include three AppCompatEditText inputs, a
 * RecyclerView and a NestedScrollView, each reached through the returned binding.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

/**
 * Fields are final and set once, so a binding stays tied to the view tree it was built from.
 */
public final class FragmentRecordCreateExpensesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText amount;

  @NonNull
  public final ConstraintLayout amountView;

  @NonNull
  public final RecyclerView category;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatEditText location;

  @NonNull
  public final ConstraintLayout locationView;

  @NonNull
  public final AppCompatEditText remarks;

  @NonNull
  public final ConstraintLayout remarksView;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Stores arguments without checks. Several share the ConstraintLayout or AppCompatEditText type,
   * so swapped arguments compile silently; bind supplies them in parameter order.
   */
  public FragmentRecordCreateExpensesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText amount, @NonNull ConstraintLayout amountView,
      @NonNull RecyclerView category, @NonNull ConstraintLayout container,
      @NonNull AppCompatEditText location, @NonNull ConstraintLayout locationView,
      @NonNull AppCompatEditText remarks, @NonNull ConstraintLayout remarksView,
      @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountView = amountView;
    this.category = category;
    this.container = container;
    this.location = location;
    this.locationView = locationView;
    this.remarks = remarks;
    this.remarksView = remarksView;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordCreateExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind casts, while a
    // non-null parent still provides layout params; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_record_create_expenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordCreateExpensesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each break jumps past the return with id still set to the child being looked up, which the
    // error path then names.
    missingId: {
      id = R.id.recordExpensesAmount;
      AppCompatEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.recordExpensesAmountView;
      ConstraintLayout amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.recordExpensesCategory;
      // The RecyclerView is only located here; this binding sets no adapter or layout manager on
      // it.
      RecyclerView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.recordExpensesContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recordExpensesLocation;
      AppCompatEditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.recordExpensesLocationView;
      ConstraintLayout locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.recordExpensesRemarks;
      AppCompatEditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.recordExpensesRemarksView;
      ConstraintLayout remarksView = ViewBindings.findChildViewById(rootView, id);
      if (remarksView == null) {
        break missingId;
      }

      id = R.id.recordExpensesScroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown after all lookups pass.
      return new FragmentRecordCreateExpensesBinding((ConstraintLayout) rootView, amount, amountView,
          category, container, location, locationView, remarks, remarksView, scroll);
    }
    // Reached only on a break; a missing scroll view, for example, gives a message ending in
    // id/recordExpensesScroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
