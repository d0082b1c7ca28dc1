/*
 * Inflates the fragment_record_create_income layout, or wraps a root that is already inflated, and
 * exposes the root ConstraintLayout plus nine descendant views as final typed fields. inflate
 * always inflates detached and then calls bind. bind resolves every required id in a fixed order
 * before it calls the constructor, so a binding either holds all nine views or is never created.
 * When an id is absent, bind reports it by resource name in a NullPointerException instead of
 * returning a partial object.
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

public final class FragmentRecordCreateIncomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText amount;

  @NonNull
  public final ConstraintLayout amountLayout;

  @NonNull
  public final RecyclerView category;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatEditText location;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final AppCompatEditText remarks;

  @NonNull
  public final ConstraintLayout remarksLayout;

  @NonNull
  public final NestedScrollView scroll;

  public FragmentRecordCreateIncomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText amount, @NonNull ConstraintLayout amountLayout,
      @NonNull RecyclerView category, @NonNull ConstraintLayout container,
      @NonNull AppCompatEditText location, @NonNull ConstraintLayout locationLayout,
      @NonNull AppCompatEditText remarks, @NonNull ConstraintLayout remarksLayout,
      @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountLayout = amountLayout;
    this.category = category;
    this.container = container;
    this.location = location;
    this.locationLayout = locationLayout;
    this.remarks = remarks;
    this.remarksLayout = remarksLayout;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordCreateIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned root is the layout's own top view rather
    // than parent; attaching is then done by hand below, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_record_create_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordCreateIncomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Ids are checked one at a time. For example, if recordIncomeAmount is found but
      // recordIncomeAmountView is not, id still holds recordIncomeAmountView at the break, and
      // that is the name the exception reports.
      id = R.id.recordIncomeAmount;
      AppCompatEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.recordIncomeAmountView;
      ConstraintLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.recordIncomeCategory;
      RecyclerView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.recordIncomeContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recordIncomeLocation;
      AppCompatEditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.recordIncomeLocationView;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.recordIncomeRemarks;
      AppCompatEditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.recordIncomeRemarksView;
      ConstraintLayout remarksLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarksLayout == null) {
        break missingId;
      }

      id = R.id.recordIncomeScroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // even though every child view was found.
      return new FragmentRecordCreateIncomeBinding((ConstraintLayout) rootView, amount, amountLayout,
          category, container, location, locationLayout, remarks, remarksLayout, scroll);
    }
    // Reached only after a break, so id is the lookup that failed; getResourceName turns it into
    // the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
