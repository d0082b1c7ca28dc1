/*
 * Holds typed references to the expenses chart screen. It covers a scroll view, a line-chart
 * preview, a pie-chart structure section with a "more" text, a ranking list with its empty-state
 * text, and three summary tiles (average daily, maximum single and increase over), each with a
 * title and an amount text. inflate creates the layout and passes it to bind. bind looks up
 * twenty-two children by id in field order and throws, naming the first one missing. The root view
 * also fills expensesChartContainer, so those two fields share one object.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.basic.widget.chart.line.LineChartView;
import com.dorrovik.basic.widget.chart.pie.PieChartView;
import com.dorrovik.money.R;

public final class FragmentChartExpensesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView averageDailyAmount;

  @NonNull
  public final AppCompatTextView averageDailyTitle;

  @NonNull
  public final NestedScrollView chartResultView;

  @NonNull
  public final ConstraintLayout expensesAverageDaily;

  /**
   * Not a separate child: bind assigns the root view here, so this and root are the same object
   * and any change through one shows through the other.
   */
  @NonNull
  public final ConstraintLayout expensesChartContainer;

  @NonNull
  public final ConstraintLayout expensesIncreaseOver;

  @NonNull
  public final ConstraintLayout expensesMaximumSingle;

  @NonNull
  public final ConstraintLayout expensesPreview;

  @NonNull
  public final ConstraintLayout expensesPreviewHeader;

  @NonNull
  public final LineChartView expensesPreviewResult;

  @NonNull
  public final ConstraintLayout expensesRanking;

  /**
   * A separate view from the ranking list. Both are required, so the layout must keep this
   * empty-state text even while the list has items.
   */
  @NonNull
  public final AppCompatTextView expensesRankingEmpty;

  @NonNull
  public final ConstraintLayout expensesRankingHeader;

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

  @NonNull
  public final AppCompatTextView expensesTrendTitle;

  @NonNull
  public final AppCompatTextView increaseOverAmount;

  @NonNull
  public final AppCompatTextView increaseOverTitle;

  @NonNull
  public final AppCompatTextView maximumSingleAmount;

  @NonNull
  public final AppCompatTextView maximumSingleTitle;

  /**
   * Takes twenty-four views by position, and many share a type. Swapping two ConstraintLayout or
   * AppCompatTextView arguments still compiles but binds the wrong views, so the order must match
   * both the field list and the call at the end of bind.
   */
  public FragmentChartExpensesBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView averageDailyAmount, @NonNull AppCompatTextView averageDailyTitle,
      @NonNull NestedScrollView chartResultView, @NonNull ConstraintLayout expensesAverageDaily,
      @NonNull ConstraintLayout expensesChartContainer,
      @NonNull ConstraintLayout expensesIncreaseOver,
      @NonNull ConstraintLayout expensesMaximumSingle, @NonNull ConstraintLayout expensesPreview,
      @NonNull ConstraintLayout expensesPreviewHeader, @NonNull LineChartView expensesPreviewResult,
      @NonNull ConstraintLayout expensesRanking, @NonNull AppCompatTextView expensesRankingEmpty,
      @NonNull ConstraintLayout expensesRankingHeader, @NonNull RecyclerView expensesRankingResult,
      @NonNull ConstraintLayout expensesStructure,
      @NonNull ConstraintLayout expensesStructureHeader,
      @NonNull AppCompatTextView expensesStructureMore,
      @NonNull PieChartView expensesStructureResult, @NonNull AppCompatTextView expensesTrendTitle,
      @NonNull AppCompatTextView increaseOverAmount, @NonNull AppCompatTextView increaseOverTitle,
      @NonNull AppCompatTextView maximumSingleAmount,
      @NonNull AppCompatTextView maximumSingleTitle) {
    this.root = root;
    this.averageDailyAmount = averageDailyAmount;
    this.averageDailyTitle = averageDailyTitle;
    this.chartResultView = chartResultView;
    this.expensesAverageDaily = expensesAverageDaily;
    this.expensesChartContainer = expensesChartContainer;
    this.expensesIncreaseOver = expensesIncreaseOver;
    this.expensesMaximumSingle = expensesMaximumSingle;
    this.expensesPreview = expensesPreview;
    this.expensesPreviewHeader = expensesPreviewHeader;
    this.expensesPreviewResult = expensesPreviewResult;
    this.expensesRanking = expensesRanking;
    this.expensesRankingEmpty = expensesRankingEmpty;
    this.expensesRankingHeader = expensesRankingHeader;
    this.expensesRankingResult = expensesRankingResult;
    this.expensesStructure = expensesStructure;
    this.expensesStructureHeader = expensesStructureHeader;
    this.expensesStructureMore = expensesStructureMore;
    this.expensesStructureResult = expensesStructureResult;
    this.expensesTrendTitle = expensesTrendTitle;
    this.increaseOverAmount = increaseOverAmount;
    this.increaseOverTitle = increaseOverTitle;
    this.maximumSingleAmount = maximumSingleAmount;
    this.maximumSingleTitle = maximumSingleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Convenience form with no parent, so no parent layout params are applied and the root is
   * returned detached.
   */
  @NonNull
  public static FragmentChartExpensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done after inflation, and when
    // attachToParent is true parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_chart_expenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartExpensesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id naming exactly the view that
      // failed. With several views missing, only the earliest in this sequence is reported: if
      // both chartResultView and maximumSingleTitle are absent, the message names chartResultView.
      id = R.id.averageDailyAmount;
      AppCompatTextView averageDailyAmount = ViewBindings.findChildViewById(rootView, id);
      if (averageDailyAmount == null) {
        break missingId;
      }

      id = R.id.averageDailyTitle;
      AppCompatTextView averageDailyTitle = ViewBindings.findChildViewById(rootView, id);
      if (averageDailyTitle == null) {
        break missingId;
      }

      id = R.id.chartResultView;
      // The lookup searches the descendants of rootView, not just its direct children, so views
      // nested inside this scroll view are still found by the later steps.
      NestedScrollView chartResultView = ViewBindings.findChildViewById(rootView, id);
      if (chartResultView == null) {
        break missingId;
      }

      id = R.id.expensesAverageDaily;
      ConstraintLayout expensesAverageDaily = ViewBindings.findChildViewById(rootView, id);
      if (expensesAverageDaily == null) {
        break missingId;
      }

      // No lookup: the root itself is used. The cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      ConstraintLayout expensesChartContainer = (ConstraintLayout) rootView;

      id = R.id.expensesIncreaseOver;
      ConstraintLayout expensesIncreaseOver = ViewBindings.findChildViewById(rootView, id);
      if (expensesIncreaseOver == null) {
        break missingId;
      }

      id = R.id.expensesMaximumSingle;
      ConstraintLayout expensesMaximumSingle = ViewBindings.findChildViewById(rootView, id);
      if (expensesMaximumSingle == null) {
        break missingId;
      }

      id = R.id.expensesPreview;
      ConstraintLayout expensesPreview = ViewBindings.findChildViewById(rootView, id);
      if (expensesPreview == null) {
        break missingId;
      }

      id = R.id.expensesPreviewHeader;
      ConstraintLayout expensesPreviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (expensesPreviewHeader == null) {
        break missingId;
      }

      id = R.id.expensesPreviewResult;
      // The target type comes from the variable. A view with this id that is not a LineChartView
      // causes ClassCastException at this assignment instead of a missing-view error.
      LineChartView expensesPreviewResult = ViewBindings.findChildViewById(rootView, id);
      if (expensesPreviewResult == null) {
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
      // Same typing rule as the line chart above: the id must belong to a PieChartView, or the
      // assignment throws ClassCastException.
      PieChartView expensesStructureResult = ViewBindings.findChildViewById(rootView, id);
      if (expensesStructureResult == null) {
        break missingId;
      }

      id = R.id.expensesTrendTitle;
      AppCompatTextView expensesTrendTitle = ViewBindings.findChildViewById(rootView, id);
      if (expensesTrendTitle == null) {
        break missingId;
      }

      id = R.id.increaseOverAmount;
      AppCompatTextView increaseOverAmount = ViewBindings.findChildViewById(rootView, id);
      if (increaseOverAmount == null) {
        break missingId;
      }

      id = R.id.increaseOverTitle;
      AppCompatTextView increaseOverTitle = ViewBindings.findChildViewById(rootView, id);
      if (increaseOverTitle == null) {
        break missingId;
      }

      id = R.id.maximumSingleAmount;
      AppCompatTextView maximumSingleAmount = ViewBindings.findChildViewById(rootView, id);
      if (maximumSingleAmount == null) {
        break missingId;
      }

      id = R.id.maximumSingleTitle;
      AppCompatTextView maximumSingleTitle = ViewBindings.findChildViewById(rootView, id);
      if (maximumSingleTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView appears both as root and through
      // expensesChartContainer, and the remaining arguments follow the constructor's parameter
      // order.
      return new FragmentChartExpensesBinding((ConstraintLayout) rootView, averageDailyAmount,
          averageDailyTitle, chartResultView, expensesAverageDaily, expensesChartContainer,
          expensesIncreaseOver, expensesMaximumSingle, expensesPreview, expensesPreviewHeader,
          expensesPreviewResult, expensesRanking, expensesRankingEmpty, expensesRankingHeader,
          expensesRankingResult, expensesStructure, expensesStructureHeader, expensesStructureMore,
          expensesStructureResult, expensesTrendTitle, increaseOverAmount, increaseOverTitle,
          maximumSingleAmount, maximumSingleTitle);
    }
    // Reached only through a break. The id of the failed lookup becomes its full resource name,
    // for example one ending in id/expensesRankingEmpty when the empty text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
