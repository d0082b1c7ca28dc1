/*
 * Connects the dialog_budget_insert layout to code: inflate builds the view tree, and bind
 * collects the amount field, the category RecyclerView, two action texts, a divider and the title
 * by id, then returns them with the root in final fields. container is the root object itself
 * rather than a looked-up child. Lookups run in a fixed order, and the first null one ends bind
 * with a NullPointerException carrying its resource name.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogBudgetInsertBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText amount;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final RecyclerView category;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView title;

  public DialogBudgetInsertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText amount, @NonNull AppCompatTextView cancel,
      @NonNull RecyclerView category, @NonNull AppCompatTextView confirm,
      @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.cancel = cancel;
    this.category = category;
    this.confirm = confirm;
    this.container = container;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBudgetInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params only and attaches afterwards, so bind always gets
    // the layout's own root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_budget_insert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBudgetInsertBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.budget_insert_amount;
      AppCompatEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }
      id = R.id.budget_insert_cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.budget_insert_category;
      // Assigned from a generic lookup, so a view under this id that is not a RecyclerView throws
      // ClassCastException rather than taking the missing-id path.
      RecyclerView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }
      id = R.id.budget_insert_confirm;
      AppCompatTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      // Reached only after four lookups succeed; a root of another type throws ClassCastException
      // at this cast.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.budget_insert_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.budget_insert_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new DialogBudgetInsertBinding((ConstraintLayout) rootView, amount, cancel, category,
          confirm, container, divider, title);
    }
    // id is the lookup that failed. With category absent, the message names
    // R.id.budget_insert_category, and confirm, divider and title are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
