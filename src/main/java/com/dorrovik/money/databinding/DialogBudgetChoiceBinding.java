/*
 * Connects the dialog_budget_choice layout to code: inflate builds the view tree, and bind looks
 * up five children by id in a fixed order before building a holder whose container is the root
 * itself. A missing child stops the search at once and throws a NullPointerException with that
 * child's resource name, so later children are not looked up.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogBudgetChoiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView clear;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView edit;

  @NonNull
  public final AppCompatTextView title;

  public DialogBudgetChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView clear,
      @NonNull ConstraintLayout container, @NonNull View divider, @NonNull AppCompatTextView edit,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clear = clear;
    this.container = container;
    this.divider = divider;
    this.edit = edit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBudgetChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params, and the root is added to it separately. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_budget_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBudgetChoiceBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.budget_choice_cancel;
      // The generic lookup is assigned straight to a typed local, so a view of another class under
      // this id throws ClassCastException instead of reaching the missing-id path.
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.budget_choice_clear;
      AppCompatTextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }
      // The cast comes only after cancel and clear are found, so a wrong root type shows up after
      // those two lookups.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.budget_choice_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.budget_choice_edit;
      AppCompatTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }
      id = R.id.budget_choice_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new DialogBudgetChoiceBinding((ConstraintLayout) rootView, cancel, clear, container,
          divider, edit, title);
    }
    // id holds the first lookup that came back null. For example, with edit absent it is
    // R.id.budget_choice_edit, and title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
