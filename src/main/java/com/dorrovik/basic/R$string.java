package com.dorrovik.basic;

/**
 * String resource IDs for the loading prompts and module name.
 */
public final class R$string {
  public static int loading_empty_prompt = 2131886452;

  public static int loading_error_prompt = 2131886453;

  public static int loading_prompt = 2131886454;

  public static int module_name = 2131886497;
}
