package com.dorrovik.basic;

/**
 * View IDs that the binding classes look up. When bind() finds one missing, it names it in its
 * exception, e.g. loadingIcon.
 */
public final class R$id {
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
