package com.dorrovik.basic;

/**
 * Resource IDs of the com.dorrovik.basic module, one nested class per resource type.
 */
public final class R {

  /**
   * Attribute resource IDs for this module's custom views. The same values reappear in the
   * R.styleable arrays, so the two must stay equal. For example, progress (2130773084) is entry 2 of
   * CircleProgressView.
   */
  public static final class attr {
    public static int actionViewId = 2130772007;

    public static int backgroundColor = 2130772043;

    public static int containerColor = 2130772253;

    public static int containerRadius = 2130772254;

    public static int contentViewId = 2130772271;

    public static int guideLineColor = 2130772583;

    public static int guideLineStroke = 2130772584;

    public static int indicatorColor = 2130772626;

    public static int indicatorFactor = 2130772629;

    public static int indicatorGravity = 2130772630;

    public static int indicatorHeight = 2130772631;

    public static int indicatorMarginBottom = 2130772633;

    public static int indicatorPadding = 2130772634;

    public static int indicatorRadius = 2130772635;

    public static int navigationActiveColor = 2130773008;

    public static int navigationAnimationDuration = 2130773009;

    public static int navigationInactiveColor = 2130773013;

    public static int navigationTitlePadding = 2130773016;

    public static int navigationTitleTextSize = 2130773017;

    public static int paintStrokeWidth = 2130773042;

    public static int pieChartEmptyColor = 2130773058;

    public static int pieChartFillAreaColorType = 2130773059;

    public static int pieChartHorizontalMargin = 2130773060;

    public static int pieChartVerticalMargin = 2130773061;

    public static int progress = 2130773084;

    public static int progressEndColor = 2130773087;

    public static int progressStartColor = 2130773088;
  }

  /**
   * Color resource IDs, each naming one color value for lookups.
   */
  public static final class color {
    public static int colorAccent = 2131099695;

    public static int colorPrimary = 2131099697;

    public static int colorPrimaryLight = 2131099699;

    public static int colorPrimaryRipple = 2131099700;
  }

  /**
   * Drawable resource IDs for the loading icons and dialog frame.
   */
  public static final class drawable {
    public static int animated_loading_progress = 2131230841;

    public static int icon_loading_empty = 2131231138;

    public static int icon_loading_error = 2131231139;

    public static int icon_loading_progress = 2131231140;

    public static int shape_dialog_loading_frame = 2131231505;
  }

  /**
   * View IDs that the binding classes look up. When bind() finds one missing, it names it in its
   * exception, e.g. loadingIcon.
   */
  public static final class id {
    public static int bottom = 2131296395;

    public static int cl_loading_container = 2131296476;

    public static int expenses = 2131296816;

    public static int income = 2131296892;

    public static int iv_loading_error = 2131296931;

    public static int loadingIcon = 2131297604;

    public static int loadingPrompt = 2131297605;

    public static int loading_empty_container = 2131297606;

    public static int loading_empty_guide = 2131297607;

    public static int loading_empty_icon = 2131297608;

    public static int loading_empty_prompt = 2131297609;

    public static int top = 2131298139;

    public static int tv_loading_error_prompt = 2131298183;
  }

  /**
   * Layout IDs. Each binding's inflate() passes exactly one of these.
   */
  public static final class layout {
    public static int view_loading = 2131493286;

    public static int view_loading_empty = 2131493287;

    public static int view_loading_error = 2131493288;
  }

  /**
   * Launcher icon IDs: square and round variants of one icon.
   */
  public static final class mipmap {
    public static int icon_launcher_money = 2131689472;

    public static int icon_launcher_money_round = 2131689473;
  }

  /**
   * String resource IDs for the loading prompts and module name.
   */
  public static final class string {
    public static int loading_empty_prompt = 2131886452;

    public static int loading_error_prompt = 2131886453;

    public static int loading_prompt = 2131886454;

    public static int module_name = 2131886497;
  }

  /**
   * Attribute sets for the custom views. Each int[] holds attr IDs. Each Name_attr constant is an
   * index into that array, not an ID. For example, CircleProgressView_progress = 2 selects
   * CircleProgressView[2] = 2130773084, which equals R.attr.progress.
   */
  public static final class styleable {
    public static int[] CircleProgressView = {
      2130772043, 2130773042, 2130773084, 2130773087,
      2130773088
    };

    public static int CircleProgressView_backgroundColor = 0;

    public static int CircleProgressView_paintStrokeWidth = 1;

    public static int CircleProgressView_progress = 2;

    public static int CircleProgressView_progressEndColor = 3;

    public static int CircleProgressView_progressStartColor = 4;

    public static int[] LineChartView = {
      2130772253, 2130772254, 2130772583, 2130772584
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
      2130772626, 2130772629, 2130772630, 2130772631,
      2130772633, 2130772634, 2130772635, 2130773008,
      2130773009, 2130773013, 2130773016, 2130773017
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
      2130773058, 2130773059, 2130773060, 2130773061
    };

    public static int PieChartView_pieChartEmptyColor = 0;

    public static int PieChartView_pieChartFillAreaColorType = 1;

    public static int PieChartView_pieChartHorizontalMargin = 2;

    public static int PieChartView_pieChartVerticalMargin = 3;

    public static int[] SwipeHolderLayout = {
      2130772007, 2130772271
    };

    public static int SwipeHolderLayout_actionViewId = 0;

    public static int SwipeHolderLayout_contentViewId = 1;
  }
}
