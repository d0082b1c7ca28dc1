package com.dorrovik.basic;

/**
 * Attribute sets for the custom views. Each int[] holds attr IDs. Each Name_attr constant is an
 * index into that array, not an ID. For example, CircleProgressView_progress = 2 selects
 * CircleProgressView[2] = 2130969692, which equals R$attr.progress.
 */
public final class R$styleable {
  public static int[] CircleProgressView = {
    2130968651, 2130969650, 2130969692, 2130969695,
    2130969696
  };

  public static int CircleProgressView_backgroundColor = 0;

  public static int CircleProgressView_paintStrokeWidth = 1;

  public static int CircleProgressView_progress = 2;

  public static int CircleProgressView_progressEndColor = 3;

  public static int CircleProgressView_progressStartColor = 4;

  public static int[] LineChartView = {
    2130968861, 2130968862, 2130969191, 2130969192
  };

  public static int LineChartView_containerColor = 0;

  public static int LineChartView_containerRadius = 1;

  public static int LineChartView_guideLineColor = 2;

  public static int LineChartView_guideLineStroke = 3;

  /**
   * If array entries are reordered without renumbering the index constants below, TypedArray reads
   * return the wrong attribute.
   */
  public static int[] NavigationStrip = {
    2130969234, 2130969237, 2130969238, 2130969239,
    2130969241, 2130969242, 2130969243, 2130969616,
    2130969617, 2130969621, 2130969624, 2130969625
  };

  public static int NavigationStrip_indicatorColor = 0;

  public static int NavigationStrip_indicatorFactor = 1;

  public static int NavigationStrip_indicatorGravity = 2;

  public static int NavigationStrip_indicatorHeight = 3;

  public static int NavigationStrip_indicatorMarginBottom = 4;

  public static int NavigationStrip_indicatorPadding = 5;

  public static int NavigationStrip_indicatorRadius = 6;

  public static int NavigationStrip_navigationActiveColor = 7;

  public static int NavigationStrip_navigationAnimationDuration = 8;

  public static int NavigationStrip_navigationInactiveColor = 9;

  public static int NavigationStrip_navigationTitlePadding = 10;

  public static int NavigationStrip_navigationTitleTextSize = 11;

  public static int[] PieChartView = {
    2130969666, 2130969667, 2130969668, 2130969669
  };

  public static int PieChartView_pieChartEmptyColor = 0;

  public static int PieChartView_pieChartFillAreaColorType = 1;

  public static int PieChartView_pieChartHorizontalMargin = 2;

  public static int PieChartView_pieChartVerticalMargin = 3;

  public static int[] SwipeHolderLayout = {
    2130968615, 2130968879
  };

  public static int SwipeHolderLayout_actionViewId = 0;

  public static int SwipeHolderLayout_contentViewId = 1;
}
