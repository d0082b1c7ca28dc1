/*
 * Binds the activity_annual_bill layout's image, text, chart, list and scroll views to typed final
 * fields. Most of the fields come in parallel expense and income groups with matching types.
 * inflate creates the tree and passes its root to bind, and bind can also be called on a tree
 * built elsewhere. bind resolves each required view by id and builds nested bindings for the two
 * included trend layouts. It then either returns a complete instance or throws, naming the first
 * id not found. Instances only hold references and do not set data on, listen to or update any
 * view.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.basic.widget.chart.line.LineChartView;
import com.dorrovik.basic.widget.chart.pie.PieChartView;
import com.dorrovik.money.R;
import com.dorrovik.money.widget.status.StatusView;

public final class ActivityAnnualBillBinding implements ViewBinding {
  /**
   * This is the root handed to bind, cast to ConstraintLayout, and getRoot returns this reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView annualBillBack;

  @NonNull
  public final ConstraintLayout annualBillBalance;

  @NonNull
  public final AppCompatTextView annualBillBalanceAmount;

  @NonNull
  public final AppCompatTextView annualBillBalanceTitle;

  /**
   * Not looked up by id: bind assigns it the same root object as rootView. Both fields therefore
   * point at one view, and any change made through either shows in the other.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ConstraintLayout annualBillExpenses;

  @NonNull
  public final AppCompatTextView annualBillExpensesAmount;

  /**
   * Typed as plain View, so only View methods are available without a cast. The income legend icon
   * is typed the same way.
   */
  @NonNull
  public final View annualBillExpensesLegendIcon;

  @NonNull
  public final AppCompatTextView annualBillExpensesLegendTitle;

  @NonNull
  public final AppCompatTextView annualBillExpensesTitle;

  @NonNull
  public final ConstraintLayout annualBillHeader;

  @NonNull
  public final ConstraintLayout annualBillIncome;

  @NonNull
  public final AppCompatTextView annualBillIncomeAmount;

  @NonNull
  public final View annualBillIncomeLegendIcon;

  @NonNull
  public final AppCompatTextView annualBillIncomeLegendTitle;

  @NonNull
  public final AppCompatTextView annualBillIncomeTitle;

  @NonNull
  public final ConstraintLayout annualBillPreviewHeader;

  /**
   * The binding only stores this chart view. It sets no data on it, and neither does bind.
   */
  @NonNull
  public final LineChartView annualBillPreviewResult;

  @NonNull
  public final NestedScrollView annualBillScroll;

  /**
   * Found like the other views, and left unconfigured by bind.
   */
  @NonNull
  public final StatusView annualBillStatusBar;

  @NonNull
  public final AppCompatTextView annualBillTitle;

  @NonNull
  public final ConstraintLayout expensesRanking;

  /**
   * bind requires both this text view and the RecyclerView below. The layout must keep both ids
   * present even if only one is visible at a time, or binding fails.
   */
  @NonNull
  public final AppCompatTextView expensesRankingEmpty;

  @NonNull
  public final ConstraintLayout expensesRankingHeader;

  /**
   * Stored without an adapter or layout manager, since bind attaches neither. The income list
   * below is treated the same way.
   */
  @NonNull
  public final RecyclerView expensesRankingResult;

  @NonNull
  public final ConstraintLayout expensesStructure;

  @NonNull
  public final ConstraintLayout expensesStructureHeader;

  @NonNull
  public final AppCompatTextView expensesStructureMore;

  @NonNull
  public final PieChartView expensesStructureResult;

  /**
   * Held as nested bindings, not Views. The trend layouts' own children are reached through these
   * objects, each built in bind right after its include root is found.
   */
  @NonNull
  public final ViewExpensesTrendBinding includeExpensesTrend;

  @NonNull
  public final ViewIncomeTrendBinding includeIncomeTrend;

  @NonNull
  public final ConstraintLayout incomeRanking;

  @NonNull
  public final AppCompatTextView incomeRankingEmpty;

  @NonNull
  public final ConstraintLayout incomeRankingHeader;

  @NonNull
  public final RecyclerView incomeRankingResult;

  @NonNull
  public final ConstraintLayout incomeStructure;

  @NonNull
  public final ConstraintLayout incomeStructureHeader;

  @NonNull
  public final AppCompatTextView incomeStructureMore;

  @NonNull
  public final PieChartView incomeStructureResult;

  /**
   * Arguments are positional, and many share a type. Swapping two ConstraintLayout or
   * AppCompatTextView arguments therefore compiles without error but stores the wrong views. bind
   * passes them in field order.
   */
  public ActivityAnnualBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView annualBillBack, @NonNull ConstraintLayout annualBillBalance,
      @NonNull AppCompatTextView annualBillBalanceAmount,
      @NonNull AppCompatTextView annualBillBalanceTitle,
      @NonNull ConstraintLayout layoutRoot,
      @NonNull ConstraintLayout annualBillExpenses,
      @NonNull AppCompatTextView annualBillExpensesAmount, @NonNull View annualBillExpensesLegendIcon,
      @NonNull AppCompatTextView annualBillExpensesLegendTitle,
      @NonNull AppCompatTextView annualBillExpensesTitle, @NonNull ConstraintLayout annualBillHeader,
      @NonNull ConstraintLayout annualBillIncome,
      @NonNull AppCompatTextView annualBillIncomeAmount, @NonNull View annualBillIncomeLegendIcon,
      @NonNull AppCompatTextView annualBillIncomeLegendTitle,
      @NonNull AppCompatTextView annualBillIncomeTitle,
      @NonNull ConstraintLayout annualBillPreviewHeader,
      @NonNull LineChartView annualBillPreviewResult,
      @NonNull NestedScrollView annualBillScroll, @NonNull StatusView annualBillStatusBar,
      @NonNull AppCompatTextView annualBillTitle, @NonNull ConstraintLayout expensesRanking,
      @NonNull AppCompatTextView expensesRankingEmpty,
      @NonNull ConstraintLayout expensesRankingHeader,
      @NonNull RecyclerView expensesRankingResult, @NonNull ConstraintLayout expensesStructure,
      @NonNull ConstraintLayout expensesStructureHeader,
      @NonNull AppCompatTextView expensesStructureMore,
      @NonNull PieChartView expensesStructureResult,
      @NonNull ViewExpensesTrendBinding includeExpensesTrend,
      @NonNull ViewIncomeTrendBinding includeIncomeTrend,
      @NonNull ConstraintLayout incomeRanking, @NonNull AppCompatTextView incomeRankingEmpty,
      @NonNull ConstraintLayout incomeRankingHeader, @NonNull RecyclerView incomeRankingResult,
      @NonNull ConstraintLayout incomeStructure,
      @NonNull ConstraintLayout incomeStructureHeader,
      @NonNull AppCompatTextView incomeStructureMore,
      @NonNull PieChartView incomeStructureResult) {
    this.rootView = rootView;
    this.annualBillBack = annualBillBack;
    this.annualBillBalance = annualBillBalance;
    this.annualBillBalanceAmount = annualBillBalanceAmount;
    this.annualBillBalanceTitle = annualBillBalanceTitle;
    this.layoutRoot = layoutRoot;
    this.annualBillExpenses = annualBillExpenses;
    this.annualBillExpensesAmount = annualBillExpensesAmount;
    this.annualBillExpensesLegendIcon = annualBillExpensesLegendIcon;
    this.annualBillExpensesLegendTitle = annualBillExpensesLegendTitle;
    this.annualBillExpensesTitle = annualBillExpensesTitle;
    this.annualBillHeader = annualBillHeader;
    this.annualBillIncome = annualBillIncome;
    this.annualBillIncomeAmount = annualBillIncomeAmount;
    this.annualBillIncomeLegendIcon = annualBillIncomeLegendIcon;
    this.annualBillIncomeLegendTitle = annualBillIncomeLegendTitle;
    this.annualBillIncomeTitle = annualBillIncomeTitle;
    this.annualBillPreviewHeader = annualBillPreviewHeader;
    this.annualBillPreviewResult = annualBillPreviewResult;
    this.annualBillScroll = annualBillScroll;
    this.annualBillStatusBar = annualBillStatusBar;
    this.annualBillTitle = annualBillTitle;
    this.expensesRanking = expensesRanking;
    this.expensesRankingEmpty = expensesRankingEmpty;
    this.expensesRankingHeader = expensesRankingHeader;
    this.expensesRankingResult = expensesRankingResult;
    this.expensesStructure = expensesStructure;
    this.expensesStructureHeader = expensesStructureHeader;
    this.expensesStructureMore = expensesStructureMore;
    this.expensesStructureResult = expensesStructureResult;
    this.includeExpensesTrend = includeExpensesTrend;
    this.includeIncomeTrend = includeIncomeTrend;
    this.incomeRanking = incomeRanking;
    this.incomeRankingEmpty = incomeRankingEmpty;
    this.incomeRankingHeader = incomeRankingHeader;
    this.incomeRankingResult = incomeRankingResult;
    this.incomeStructure = incomeStructure;
    this.incomeStructureHeader = incomeStructureHeader;
    this.incomeStructureMore = incomeStructureMore;
    this.incomeStructureResult = incomeStructureResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same object that layoutRoot holds.
    return rootView;
  }

  @NonNull
  public static ActivityAnnualBillBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout_ attributes on the layout's root have no container to be
    // resolved against, and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnualBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because the attaching form would return parent rather
    // than the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_annual_bill, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnualBillBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. After a break it still holds the id that was not found,
    // and the message at the end uses it.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view, so views after it are never
      // searched. findChildViewById is generic, so a view of the wrong class under this id fails
      // with ClassCastException at the assignment.
      id = R.id.annualBillBack;
      AppCompatImageView annualBillBack = ViewBindings.findChildViewById(rootView, id);
      if (annualBillBack == null) {
        break missingId;
      }

      id = R.id.annualBillBalance;
      ConstraintLayout annualBillBalance = ViewBindings.findChildViewById(rootView, id);
      if (annualBillBalance == null) {
        break missingId;
      }

      id = R.id.annualBillBalanceAmount;
      AppCompatTextView annualBillBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (annualBillBalanceAmount == null) {
        break missingId;
      }

      id = R.id.annualBillBalanceTitle;
      AppCompatTextView annualBillBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (annualBillBalanceTitle == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because findChildViewById skips rootView
      // itself. If the root is not a ConstraintLayout, this throws ClassCastException before any
      // later lookup runs.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.annualBillExpenses;
      ConstraintLayout annualBillExpenses = ViewBindings.findChildViewById(rootView, id);
      if (annualBillExpenses == null) {
        break missingId;
      }

      id = R.id.annualBillExpensesAmount;
      AppCompatTextView annualBillExpensesAmount = ViewBindings.findChildViewById(rootView, id);
      if (annualBillExpensesAmount == null) {
        break missingId;
      }

      id = R.id.annualBillExpensesLegendIcon;
      View annualBillExpensesLegendIcon = ViewBindings.findChildViewById(rootView, id);
      if (annualBillExpensesLegendIcon == null) {
        break missingId;
      }

      id = R.id.annualBillExpensesLegendTitle;
      AppCompatTextView annualBillExpensesLegendTitle = ViewBindings.findChildViewById(rootView, id);
      if (annualBillExpensesLegendTitle == null) {
        break missingId;
      }

      id = R.id.annualBillExpensesTitle;
      AppCompatTextView annualBillExpensesTitle = ViewBindings.findChildViewById(rootView, id);
      if (annualBillExpensesTitle == null) {
        break missingId;
      }

      id = R.id.annualBillHeader;
      ConstraintLayout annualBillHeader = ViewBindings.findChildViewById(rootView, id);
      if (annualBillHeader == null) {
        break missingId;
      }

      id = R.id.annualBillIncome;
      ConstraintLayout annualBillIncome = ViewBindings.findChildViewById(rootView, id);
      if (annualBillIncome == null) {
        break missingId;
      }

      id = R.id.annualBillIncomeAmount;
      AppCompatTextView annualBillIncomeAmount = ViewBindings.findChildViewById(rootView, id);
      if (annualBillIncomeAmount == null) {
        break missingId;
      }

      id = R.id.annualBillIncomeLegendIcon;
      View annualBillIncomeLegendIcon = ViewBindings.findChildViewById(rootView, id);
      if (annualBillIncomeLegendIcon == null) {
        break missingId;
      }

      id = R.id.annualBillIncomeLegendTitle;
      AppCompatTextView annualBillIncomeLegendTitle = ViewBindings.findChildViewById(rootView, id);
      if (annualBillIncomeLegendTitle == null) {
        break missingId;
      }

      id = R.id.annualBillIncomeTitle;
      AppCompatTextView annualBillIncomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (annualBillIncomeTitle == null) {
        break missingId;
      }

      id = R.id.annualBillPreviewHeader;
      ConstraintLayout annualBillPreviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (annualBillPreviewHeader == null) {
        break missingId;
      }

      id = R.id.annualBillPreviewResult;
      // Lookups search the whole subtree, so views nested inside annualBillScroll or other
      // containers are found at any depth. If two descendants share an id, the one under the
      // earlier child of rootView is returned.
      LineChartView annualBillPreviewResult = ViewBindings.findChildViewById(rootView, id);
      if (annualBillPreviewResult == null) {
        break missingId;
      }

      id = R.id.annualBillScroll;
      NestedScrollView annualBillScroll = ViewBindings.findChildViewById(rootView, id);
      if (annualBillScroll == null) {
        break missingId;
      }

      id = R.id.annualBillStatusBar;
      StatusView annualBillStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (annualBillStatusBar == null) {
        break missingId;
      }

      id = R.id.annualBillTitle;
      AppCompatTextView annualBillTitle = ViewBindings.findChildViewById(rootView, id);
      if (annualBillTitle == null) {
        break missingId;
      }

      id = R.id.expensesRanking;
      ConstraintLayout expensesRanking = ViewBindings.findChildViewById(rootView, id);
      if (expensesRanking == null) {
        break missingId;
      }

      id = R.id.expensesRankingEmpty;
      AppCompatTextView expensesRankingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (expensesRankingEmpty == null) {
        break missingId;
      }

      id = R.id.expensesRankingHeader;
      ConstraintLayout expensesRankingHeader = ViewBindings.findChildViewById(rootView, id);
      if (expensesRankingHeader == null) {
        break missingId;
      }

      id = R.id.expensesRankingResult;
      RecyclerView expensesRankingResult = ViewBindings.findChildViewById(rootView, id);
      if (expensesRankingResult == null) {
        break missingId;
      }

      id = R.id.expensesStructure;
      ConstraintLayout expensesStructure = ViewBindings.findChildViewById(rootView, id);
      if (expensesStructure == null) {
        break missingId;
      }

      id = R.id.expensesStructureHeader;
      ConstraintLayout expensesStructureHeader = ViewBindings.findChildViewById(rootView, id);
      if (expensesStructureHeader == null) {
        break missingId;
      }

      id = R.id.expensesStructureMore;
      AppCompatTextView expensesStructureMore = ViewBindings.findChildViewById(rootView, id);
      if (expensesStructureMore == null) {
        break missingId;
      }

      id = R.id.expensesStructureResult;
      PieChartView expensesStructureResult = ViewBindings.findChildViewById(rootView, id);
      if (expensesStructureResult == null) {
        break missingId;
      }

      id = R.id.includeExpensesTrend;
      View includeExpensesTrend = ViewBindings.findChildViewById(rootView, id);
      if (includeExpensesTrend == null) {
        break missingId;
      }
      // Built only after the null check above, so ViewExpensesTrendBinding.bind never receives
      // null from here.
      ViewExpensesTrendBinding binding_includeExpensesTrend = ViewExpensesTrendBinding.bind(includeExpensesTrend);

      id = R.id.includeIncomeTrend;
      View includeIncomeTrend = ViewBindings.findChildViewById(rootView, id);
      if (includeIncomeTrend == null) {
        break missingId;
      }
      // Built the same way as the expenses trend binding. The two includes use different ids, so
      // each nested binding wraps its own view.
      ViewIncomeTrendBinding binding_includeIncomeTrend = ViewIncomeTrendBinding.bind(includeIncomeTrend);

      id = R.id.incomeRanking;
      ConstraintLayout incomeRanking = ViewBindings.findChildViewById(rootView, id);
      if (incomeRanking == null) {
        break missingId;
      }

      id = R.id.incomeRankingEmpty;
      AppCompatTextView incomeRankingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (incomeRankingEmpty == null) {
        break missingId;
      }

      id = R.id.incomeRankingHeader;
      ConstraintLayout incomeRankingHeader = ViewBindings.findChildViewById(rootView, id);
      if (incomeRankingHeader == null) {
        break missingId;
      }

      id = R.id.incomeRankingResult;
      RecyclerView incomeRankingResult = ViewBindings.findChildViewById(rootView, id);
      if (incomeRankingResult == null) {
        break missingId;
      }

      id = R.id.incomeStructure;
      ConstraintLayout incomeStructure = ViewBindings.findChildViewById(rootView, id);
      if (incomeStructure == null) {
        break missingId;
      }

      id = R.id.incomeStructureHeader;
      ConstraintLayout incomeStructureHeader = ViewBindings.findChildViewById(rootView, id);
      if (incomeStructureHeader == null) {
        break missingId;
      }

      id = R.id.incomeStructureMore;
      AppCompatTextView incomeStructureMore = ViewBindings.findChildViewById(rootView, id);
      if (incomeStructureMore == null) {
        break missingId;
      }

      // This is the last required lookup. Reaching the return below means every field has a
      // non-null value.
      id = R.id.incomeStructureResult;
      PieChartView incomeStructureResult = ViewBindings.findChildViewById(rootView, id);
      if (incomeStructureResult == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object already held in layoutRoot, so both
      // constructor slots receive one reference.
      return new ActivityAnnualBillBinding((ConstraintLayout) rootView, annualBillBack,
          annualBillBalance, annualBillBalanceAmount, annualBillBalanceTitle, layoutRoot,
          annualBillExpenses, annualBillExpensesAmount, annualBillExpensesLegendIcon,
          annualBillExpensesLegendTitle, annualBillExpensesTitle, annualBillHeader,
          annualBillIncome, annualBillIncomeAmount, annualBillIncomeLegendIcon,
          annualBillIncomeLegendTitle, annualBillIncomeTitle, annualBillPreviewHeader,
          annualBillPreviewResult, annualBillScroll, annualBillStatusBar, annualBillTitle,
          expensesRanking, expensesRankingEmpty, expensesRankingHeader, expensesRankingResult,
          expensesStructure, expensesStructureHeader, expensesStructureMore, expensesStructureResult,
          binding_includeExpensesTrend, binding_includeIncomeTrend, incomeRanking,
          incomeRankingEmpty, incomeRankingHeader, incomeRankingResult, incomeStructure,
          incomeStructureHeader, incomeStructureMore, incomeStructureResult);
    }
    // For example, suppose everything through expensesRankingHeader is found but
    // expensesRankingResult is absent. Then id is still R.id.expensesRankingResult, and the
    // message ends with its full resource name, such as
    // com.dorrovik.money:id/expensesRankingResult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
