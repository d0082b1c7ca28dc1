/*
 * Connects the dialog_periodic_category layout to code: inflate builds the view tree, and bind
 * finds an action ConstraintLayout, two action texts, a divider, the result RecyclerView and the
 * title by id. It returns them with the root in final fields. The two ConstraintLayout fields come
 * from different places: action is a child found by id, while container is the root object itself.
 * Lookups follow a fixed order, and the first one that returns null throws a NullPointerException
 * naming its id.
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

public final class DialogPeriodicCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout action;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView result;

  @NonNull
  public final AppCompatTextView title;

  public DialogPeriodicCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout action, @NonNull AppCompatTextView cancel,
      @NonNull AppCompatTextView confirm, @NonNull ConstraintLayout container,
      @NonNull View divider, @NonNull RecyclerView result, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.action = action;
    this.cancel = cancel;
    this.confirm = confirm;
    this.container = container;
    this.divider = divider;
    this.result = result;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPeriodicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows the parent only for layout params. Adding the root to the parent happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_periodic_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPeriodicCategoryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.periodic_category_action;
      ConstraintLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }
      id = R.id.periodic_category_cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.periodic_category_confirm;
      AppCompatTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      // The cast comes after three successful lookups; a root of another type fails here with
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.periodic_category_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.periodic_category_result;
      // Assigned from the generic lookup, so a view under this id that is not a RecyclerView
      // throws ClassCastException.
      RecyclerView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }
      id = R.id.periodic_category_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new DialogPeriodicCategoryBinding((ConstraintLayout) rootView, action, cancel, confirm,
          container, divider, result, title);
    }
    // With result missing, id is R.id.periodic_category_result and the title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
