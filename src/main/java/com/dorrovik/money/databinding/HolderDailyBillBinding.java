/*
 * Binds a daily bill card: a CardView root holding an income block, an expenses block, a preview
 * area, a time label and a swipeable result list. inflate creates the tree from holder_daily_bill
 * and delegates to bind, which resolves nine children in order and throws on the first missing
 * one. A returned instance therefore has every field set.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.basic.widget.swipe.SwipeRecyclerView;
import com.dorrovik.money.R;

public final class HolderDailyBillBinding implements ViewBinding {
  /**
   * Typed CardView, so bind's final cast fails for any other root class.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout dailyBillExpenses;

  @NonNull
  public final AppCompatTextView dailyBillExpensesAmount;

  @NonNull
  public final AppCompatTextView dailyBillExpensesLabel;

  @NonNull
  public final ConstraintLayout dailyBillIncome;

  @NonNull
  public final AppCompatTextView dailyBillIncomeAmount;

  @NonNull
  public final AppCompatTextView dailyBillIncomeLabel;

  @NonNull
  public final ConstraintLayout dailyBillPreview;

  /**
   * The project's SwipeRecyclerView rather than a plain RecyclerView; the layout must declare that
   * class under daily_bill_result.
   */
  @NonNull
  public final SwipeRecyclerView dailyBillResult;

  @NonNull
  public final AppCompatTextView dailyBillTime;

  /**
   * Three parameters are ConstraintLayout and five are AppCompatTextView, so swapping two of a
   * kind still compiles; callers must follow this exact order.
   */
  public HolderDailyBillBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout dailyBillExpenses,
      @NonNull AppCompatTextView dailyBillExpensesAmount,
      @NonNull AppCompatTextView dailyBillExpensesLabel, @NonNull ConstraintLayout dailyBillIncome,
      @NonNull AppCompatTextView dailyBillIncomeAmount,
      @NonNull AppCompatTextView dailyBillIncomeLabel,
      @NonNull ConstraintLayout dailyBillPreview, @NonNull SwipeRecyclerView dailyBillResult,
      @NonNull AppCompatTextView dailyBillTime) {
    this.rootView = rootView;
    this.dailyBillExpenses = dailyBillExpenses;
    this.dailyBillExpensesAmount = dailyBillExpensesAmount;
    this.dailyBillExpensesLabel = dailyBillExpensesLabel;
    this.dailyBillIncome = dailyBillIncome;
    this.dailyBillIncomeAmount = dailyBillIncomeAmount;
    this.dailyBillIncomeLabel = dailyBillIncomeLabel;
    this.dailyBillPreview = dailyBillPreview;
    this.dailyBillResult = dailyBillResult;
    this.dailyBillTime = dailyBillTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDailyBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card itself, never parent; when
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_daily_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDailyBillBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and falls through to the throw, with id holding the first ID not
    // found. Example: with daily_bill_income absent, three lookups succeed, id becomes
    // R.id.daily_bill_income, and the exception names it.
    missingId: {
      id = R.id.daily_bill_expenses;
      ConstraintLayout dailyBillExpenses = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillExpenses == null) {
        break missingId;
      }

      id = R.id.daily_bill_expenses_amount;
      AppCompatTextView dailyBillExpensesAmount = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillExpensesAmount == null) {
        break missingId;
      }

      id = R.id.daily_bill_expenses_label;
      AppCompatTextView dailyBillExpensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillExpensesLabel == null) {
        break missingId;
      }

      id = R.id.daily_bill_income;
      ConstraintLayout dailyBillIncome = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillIncome == null) {
        break missingId;
      }

      id = R.id.daily_bill_income_amount;
      AppCompatTextView dailyBillIncomeAmount = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillIncomeAmount == null) {
        break missingId;
      }

      id = R.id.daily_bill_income_label;
      AppCompatTextView dailyBillIncomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillIncomeLabel == null) {
        break missingId;
      }

      id = R.id.daily_bill_preview;
      ConstraintLayout dailyBillPreview = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillPreview == null) {
        break missingId;
      }

      id = R.id.daily_bill_result;
      // A plain RecyclerView under this ID would throw ClassCastException on assignment instead of
      // reaching the null check.
      SwipeRecyclerView dailyBillResult = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillResult == null) {
        break missingId;
      }

      id = R.id.daily_bill_time;
      AppCompatTextView dailyBillTime = ViewBindings.findChildViewById(rootView, id);
      if (dailyBillTime == null) {
        break missingId;
      }

      // The root is cast to CardView only after all nine lookups succeed.
      return new HolderDailyBillBinding((CardView) rootView, dailyBillExpenses,
          dailyBillExpensesAmount, dailyBillExpensesLabel, dailyBillIncome, dailyBillIncomeAmount,
          dailyBillIncomeLabel, dailyBillPreview, dailyBillResult, dailyBillTime);
    }
    // getResourceName gives the package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
