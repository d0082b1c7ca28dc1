/*
 * Wraps one inflated budget preview row, a ConstraintLayout holding a circular progress view, a
 * nested layout and many text views, and exposes each child as a final field so callers need no
 * repeated lookups. inflate builds the tree from holder_budget_preivew, optionally adds it to a
 * parent, then hands it to bind. bind resolves the fourteen children by ID in a fixed order and
 * passes them to the constructor. If any ID is not found, bind throws instead of returning a
 * partial binding, so every field of a returned instance is set.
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

import com.dorrovik.basic.widget.CircleProgressView;
import com.dorrovik.money.R;

/**
 * Holds the root plus fourteen descendants, each assigned once in the constructor and never
 * reassigned.
 */
public final class HolderBudgetPreivewBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View budgetPreviewDivider;

  @NonNull
  public final AppCompatTextView budgetPreviewEditor;

  @NonNull
  public final AppCompatTextView budgetPreviewExpenses;

  @NonNull
  public final AppCompatTextView budgetPreviewExpensesLabel;

  @NonNull
  public final ConstraintLayout budgetPreviewInfo;

  @NonNull
  public final AppCompatTextView budgetPreviewMonth;

  @NonNull
  public final AppCompatTextView budgetPreviewMonthLabel;

  @NonNull
  public final AppCompatTextView budgetPreviewPercent;

  /**
   * The only child typed to CircleProgressView, so the layout must declare that class under
   * budget_preview_progress or bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleProgressView budgetPreviewProgress;

  @NonNull
  public final AppCompatTextView budgetPreviewPrompt;

  @NonNull
  public final AppCompatTextView budgetPreviewSign;

  @NonNull
  public final AppCompatTextView budgetPreviewTitle;

  @NonNull
  public final AppCompatTextView budgetPreviewUnspent;

  @NonNull
  public final AppCompatTextView budgetPreviewUnspentLabel;

  /**
   * Stores the views as given without checks; most parameters are AppCompatTextView, so two
   * swapped arguments would still compile, and callers other than bind must keep this positional
   * order.
   */
  public HolderBudgetPreivewBinding(@NonNull ConstraintLayout rootView, @NonNull View budgetPreviewDivider,
      @NonNull AppCompatTextView budgetPreviewEditor, @NonNull AppCompatTextView budgetPreviewExpenses,
      @NonNull AppCompatTextView budgetPreviewExpensesLabel,
      @NonNull ConstraintLayout budgetPreviewInfo, @NonNull AppCompatTextView budgetPreviewMonth,
      @NonNull AppCompatTextView budgetPreviewMonthLabel,
      @NonNull AppCompatTextView budgetPreviewPercent,
      @NonNull CircleProgressView budgetPreviewProgress,
      @NonNull AppCompatTextView budgetPreviewPrompt, @NonNull AppCompatTextView budgetPreviewSign,
      @NonNull AppCompatTextView budgetPreviewTitle,
      @NonNull AppCompatTextView budgetPreviewUnspent,
      @NonNull AppCompatTextView budgetPreviewUnspentLabel) {
    this.rootView = rootView;
    this.budgetPreviewDivider = budgetPreviewDivider;
    this.budgetPreviewEditor = budgetPreviewEditor;
    this.budgetPreviewExpenses = budgetPreviewExpenses;
    this.budgetPreviewExpensesLabel = budgetPreviewExpensesLabel;
    this.budgetPreviewInfo = budgetPreviewInfo;
    this.budgetPreviewMonth = budgetPreviewMonth;
    this.budgetPreviewMonthLabel = budgetPreviewMonthLabel;
    this.budgetPreviewPercent = budgetPreviewPercent;
    this.budgetPreviewProgress = budgetPreviewProgress;
    this.budgetPreviewPrompt = budgetPreviewPrompt;
    this.budgetPreviewSign = budgetPreviewSign;
    this.budgetPreviewTitle = budgetPreviewTitle;
    this.budgetPreviewUnspent = budgetPreviewUnspent;
    this.budgetPreviewUnspentLabel = budgetPreviewUnspentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static HolderBudgetPreivewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than parent, which bind
    // needs; parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.holder_budget_preivew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labeled block, skipping the return, and id still holds
   * that child's ID for the error. Example: if budget_preview_month is absent, the five earlier
   * lookups succeed, id is set to R.id.budget_preview_month, and the exception names that
   * resource.
   */
  @NonNull
  public static HolderBudgetPreivewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.budget_preview_divider;
      // The generic result is assigned to the declared type, so a view of another class under this
      // ID throws ClassCastException rather than producing null.
      View budgetPreviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewDivider == null) {
        break missingId;
      }

      id = R.id.budget_preview_editor;
      AppCompatTextView budgetPreviewEditor = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewEditor == null) {
        break missingId;
      }

      id = R.id.budget_preview_expenses;
      AppCompatTextView budgetPreviewExpenses = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewExpenses == null) {
        break missingId;
      }

      id = R.id.budget_preview_expenses_label;
      AppCompatTextView budgetPreviewExpensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewExpensesLabel == null) {
        break missingId;
      }

      id = R.id.budget_preview_info;
      ConstraintLayout budgetPreviewInfo = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewInfo == null) {
        break missingId;
      }

      id = R.id.budget_preview_month;
      AppCompatTextView budgetPreviewMonth = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewMonth == null) {
        break missingId;
      }

      id = R.id.budget_preview_month_label;
      AppCompatTextView budgetPreviewMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewMonthLabel == null) {
        break missingId;
      }

      id = R.id.budget_preview_percent;
      AppCompatTextView budgetPreviewPercent = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewPercent == null) {
        break missingId;
      }

      id = R.id.budget_preview_progress;
      CircleProgressView budgetPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewProgress == null) {
        break missingId;
      }

      id = R.id.budget_preview_prompt;
      AppCompatTextView budgetPreviewPrompt = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewPrompt == null) {
        break missingId;
      }

      id = R.id.budget_preview_sign;
      AppCompatTextView budgetPreviewSign = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewSign == null) {
        break missingId;
      }

      id = R.id.budget_preview_title;
      AppCompatTextView budgetPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewTitle == null) {
        break missingId;
      }

      id = R.id.budget_preview_unspent;
      AppCompatTextView budgetPreviewUnspent = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewUnspent == null) {
        break missingId;
      }

      id = R.id.budget_preview_unspent_label;
      AppCompatTextView budgetPreviewUnspentLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetPreviewUnspentLabel == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrong root type surfaces only once
      // every child was found.
      return new HolderBudgetPreivewBinding((ConstraintLayout) rootView, budgetPreviewDivider,
          budgetPreviewEditor, budgetPreviewExpenses, budgetPreviewExpensesLabel,
          budgetPreviewInfo, budgetPreviewMonth, budgetPreviewMonthLabel, budgetPreviewPercent,
          budgetPreviewProgress, budgetPreviewPrompt, budgetPreviewSign, budgetPreviewTitle,
          budgetPreviewUnspent, budgetPreviewUnspentLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message says
    // which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
