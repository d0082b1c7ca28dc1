/*
 * Holds direct references to the views of the fragment_chart_income layout, so callers need no
 * findViewById calls. Either inflate overload builds the view tree and passes it to bind. bind
 * looks up twenty-two child views by ID in a fixed order and hands them, with the root, to the
 * constructor. bind can also be used on a copy of the layout inflated elsewhere. The root is
 * stored twice, as root and rootCopy, which are one object. A lookup that finds nothing stops
 * binding and throws instead of returning a partly filled object.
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

/**
 * 收入统计图表.
 */
public final class FragmentChartIncomeBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind passes the same cast rootView here and to rootCopy.
   */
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
   * Same instance as root; bind takes it from the cast rather than from a lookup, so it can never
   * be the missing view.
   */
  @NonNull
  public final ConstraintLayout rootCopy;

  @NonNull
  public final ConstraintLayout incomeIncreaseOver;

  @NonNull
  public final ConstraintLayout incomeMaximumSingle;

  @NonNull
  public final ConstraintLayout incomePreview;

  @NonNull
  public final ConstraintLayout incomePreviewHeader;

  /**
   * If a view with this ID has another class, bind fails with ClassCastException at the
   * assignment, not with the missing-view error.
   */
  @NonNull
  public final LineChartView incomePreviewResult;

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

  @NonNull
  public final AppCompatTextView incomeTrendTitle;

  @NonNull
  public final AppCompatTextView increaseOverAmount;

  @NonNull
  public final AppCompatTextView increaseOverTitle;

  @NonNull
  public final AppCompatTextView maximumSingleAmount;

  @NonNull
  public final AppCompatTextView maximumSingleTitle;

  public FragmentChartIncomeBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView averageDailyAmount, @NonNull AppCompatTextView averageDailyTitle,
      @NonNull NestedScrollView chartResultView, @NonNull ConstraintLayout expensesAverageDaily,
      @NonNull ConstraintLayout rootCopy, @NonNull ConstraintLayout incomeIncreaseOver,
      @NonNull ConstraintLayout incomeMaximumSingle, @NonNull ConstraintLayout incomePreview,
      @NonNull ConstraintLayout incomePreviewHeader,
      @NonNull LineChartView incomePreviewResult, @NonNull ConstraintLayout incomeRanking,
      @NonNull AppCompatTextView incomeRankingEmpty,
      @NonNull ConstraintLayout incomeRankingHeader, @NonNull RecyclerView incomeRankingResult,
      @NonNull ConstraintLayout incomeStructure, @NonNull ConstraintLayout incomeStructureHeader,
      @NonNull AppCompatTextView incomeStructureMore,
      @NonNull PieChartView incomeStructureResult, @NonNull AppCompatTextView incomeTrendTitle,
      @NonNull AppCompatTextView increaseOverAmount,
      @NonNull AppCompatTextView increaseOverTitle,
      @NonNull AppCompatTextView maximumSingleAmount,
      @NonNull AppCompatTextView maximumSingleTitle) {
    this.root = root;
    this.averageDailyAmount = averageDailyAmount;
    this.averageDailyTitle = averageDailyTitle;
    this.chartResultView = chartResultView;
    this.expensesAverageDaily = expensesAverageDaily;
    this.rootCopy = rootCopy;
    this.incomeIncreaseOver = incomeIncreaseOver;
    this.incomeMaximumSingle = incomeMaximumSingle;
    this.incomePreview = incomePreview;
    this.incomePreviewHeader = incomePreviewHeader;
    this.incomePreviewResult = incomePreviewResult;
    this.incomeRanking = incomeRanking;
    this.incomeRankingEmpty = incomeRankingEmpty;
    this.incomeRankingHeader = incomeRankingHeader;
    this.incomeRankingResult = incomeRankingResult;
    this.incomeStructure = incomeStructure;
    this.incomeStructureHeader = incomeStructureHeader;
    this.incomeStructureMore = incomeStructureMore;
    this.incomeStructureResult = incomeStructureResult;
    this.incomeTrendTitle = incomeTrendTitle;
    this.increaseOverAmount = increaseOverAmount;
    this.increaseOverTitle = increaseOverTitle;
    this.maximumSingleAmount = maximumSingleAmount;
    this.maximumSingleTitle = maximumSingleTitle;
  }

  /**
   * Returns the same object as rootCopy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container, and the caller must
   * add it somewhere itself.
   */
  @NonNull
  public static FragmentChartIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater only uses parent to build layout params; attaching is
    // left to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chart_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated copy of this layout; rootView must be a ConstraintLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentChartIncomeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Labeled block used as an early exit: each failed lookup breaks out to the error code after
    // the block, and only a run where all twenty-two lookups succeed reaches the return.
    missingId: {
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
      NestedScrollView chartResultView = ViewBindings.findChildViewById(rootView, id);
      if (chartResultView == null) {
        break missingId;
      }

      id = R.id.expensesAverageDaily;
      ConstraintLayout expensesAverageDaily = ViewBindings.findChildViewById(rootView, id);
      if (expensesAverageDaily == null) {
        break missingId;
      }

      // The root needs no lookup and does not change id; if one of the first four views is
      // missing, the block exits before this cast runs.
      ConstraintLayout rootCopy = (ConstraintLayout) rootView;

      id = R.id.incomeIncreaseOver;
      ConstraintLayout incomeIncreaseOver = ViewBindings.findChildViewById(rootView, id);
      if (incomeIncreaseOver == null) {
        break missingId;
      }

      id = R.id.incomeMaximumSingle;
      ConstraintLayout incomeMaximumSingle = ViewBindings.findChildViewById(rootView, id);
      if (incomeMaximumSingle == null) {
        break missingId;
      }

      id = R.id.incomePreview;
      ConstraintLayout incomePreview = ViewBindings.findChildViewById(rootView, id);
      if (incomePreview == null) {
        break missingId;
      }

      id = R.id.incomePreviewHeader;
      ConstraintLayout incomePreviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (incomePreviewHeader == null) {
        break missingId;
      }

      id = R.id.incomePreviewResult;
      LineChartView incomePreviewResult = ViewBindings.findChildViewById(rootView, id);
      if (incomePreviewResult == null) {
        break missingId;
      }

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

      id = R.id.incomeStructureResult;
      PieChartView incomeStructureResult = ViewBindings.findChildViewById(rootView, id);
      if (incomeStructureResult == null) {
        break missingId;
      }

      id = R.id.incomeTrendTitle;
      AppCompatTextView incomeTrendTitle = ViewBindings.findChildViewById(rootView, id);
      if (incomeTrendTitle == null) {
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

      // Passes the cast root twice, first as root and then as rootCopy, so both fields refer to
      // one object.
      return new FragmentChartIncomeBinding((ConstraintLayout) rootView, averageDailyAmount,
          averageDailyTitle, chartResultView, expensesAverageDaily, rootCopy, incomeIncreaseOver,
          incomeMaximumSingle, incomePreview, incomePreviewHeader, incomePreviewResult,
          incomeRanking, incomeRankingEmpty, incomeRankingHeader, incomeRankingResult,
          incomeStructure, incomeStructureHeader, incomeStructureMore, incomeStructureResult,
          incomeTrendTitle, increaseOverAmount, increaseOverTitle, maximumSingleAmount,
          maximumSingleTitle);
    }
    // Turns the remembered ID into its full resource name, for example <package>:id/incomeRanking
    // when that lookup fails; getResourceName itself throws if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, because the later lookups are never
    // run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
