/*
 * Binds the holder_budget_category layout, whose top view is a SwipeHolderLayout, and exposes
 * eight descendant views plus that root as final fields. inflate creates the tree detached and
 * passes it to bind. bind treats the root itself as the swipe view, then looks up the others by id
 * in a fixed order and builds the binding only if all are present. The first missing id stops the
 * lookups and is reported by resource name in a NullPointerException.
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

import com.dorrovik.basic.widget.swipe.SwipeHolderLayout;
import com.dorrovik.money.R;

public final class HolderBudgetCategoryBinding implements ViewBinding {
  @NonNull
  public final SwipeHolderLayout rootView;

  /**
   * Refers to the same object as rootView, since bind casts the root for both fields instead of
   * looking swipe up by id.
   */
  @NonNull
  public final SwipeHolderLayout swipe;

  @NonNull
  public final AppCompatTextView delete;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout resultLayout;

  @NonNull
  public final AppCompatTextView total;

  @NonNull
  public final AppCompatTextView totalLabel;

  @NonNull
  public final AppCompatTextView unspent;

  @NonNull
  public final AppCompatTextView unspentLabel;

  /**
   * Typed as plain View, so any widget class carrying the budget_divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  public HolderBudgetCategoryBinding(@NonNull SwipeHolderLayout rootView,
      @NonNull SwipeHolderLayout swipe, @NonNull AppCompatTextView delete,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout resultLayout,
      @NonNull AppCompatTextView total, @NonNull AppCompatTextView totalLabel,
      @NonNull AppCompatTextView unspent, @NonNull AppCompatTextView unspentLabel,
      @NonNull View divider) {
    this.rootView = rootView;
    this.swipe = swipe;
    this.delete = delete;
    this.icon = icon;
    this.resultLayout = resultLayout;
    this.total = total;
    this.totalLabel = totalLabel;
    this.unspent = unspent;
    this.unspentLabel = unspentLabel;
    this.divider = divider;
  }

  @Override
  @NonNull
  public SwipeHolderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBudgetCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the SwipeHolderLayout itself; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.holder_budget_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBudgetCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a SwipeHolderLayout throws
      // ClassCastException and never reaches the id checks or the missing-id message.
      SwipeHolderLayout swipe = (SwipeHolderLayout) rootView;

      id = R.id.budget_category_delete;
      AppCompatTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.budget_category_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.budget_category_result;
      ConstraintLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.budget_category_total;
      AppCompatTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.budget_category_total_label;
      AppCompatTextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.budget_category_unspent;
      AppCompatTextView unspent = ViewBindings.findChildViewById(rootView, id);
      if (unspent == null) {
        break missingId;
      }

      id = R.id.budget_category_unspent_label;
      AppCompatTextView unspentLabel = ViewBindings.findChildViewById(rootView, id);
      if (unspentLabel == null) {
        break missingId;
      }

      id = R.id.budget_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new HolderBudgetCategoryBinding((SwipeHolderLayout) rootView, swipe, delete, icon,
          resultLayout, total, totalLabel, unspent, unspentLabel, divider);
    }
    // Example: if budget_category_total is missing after delete, icon and resultLayout were found,
    // id holds budget_category_total at the break, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
