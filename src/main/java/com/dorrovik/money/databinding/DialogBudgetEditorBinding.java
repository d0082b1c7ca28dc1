/*
 * Connects the dialog_budget_editor layout, whose root is a NestedScrollView, to code: inflate
 * builds the view tree, and bind finds the amount field, both buttons, the divider and the title
 * by id before returning a holder of final fields. The first id that yields no view ends bind with
 * a NullPointerException naming it, so a binding that bind returns has no null field.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogBudgetEditorBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatEditText amount;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView title;

  public DialogBudgetEditorBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatEditText amount, @NonNull TextView cancel, @NonNull TextView confirm,
      @NonNull NestedScrollView container, @NonNull View divider, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.cancel = cancel;
    this.confirm = confirm;
    this.container = container;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBudgetEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. Adding the root to the parent is the
    // explicit step below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_budget_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBudgetEditorBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.budget_editor_amount;
      AppCompatEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }
      id = R.id.budget_editor_cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.budget_editor_confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      // The cast comes after three lookups: a root that is not a NestedScrollView fails here with
      // ClassCastException, even though amount, cancel and confirm were already found.
      NestedScrollView container = (NestedScrollView) rootView;
      id = R.id.budget_editor_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.budget_editor_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new DialogBudgetEditorBinding((NestedScrollView) rootView, amount, cancel, confirm,
          container, divider, title);
    }
    // Only the first missing view is reported. For example, if confirm is absent, id is
    // R.id.budget_editor_confirm and the divider and title go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
