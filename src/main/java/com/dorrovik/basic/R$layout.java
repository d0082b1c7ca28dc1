package com.dorrovik.basic;

/**
 * Layout IDs. Each binding's inflate() passes exactly one of these.
 */
public final class R$layout {
  public static int view_loading = 2131493286;

  public static int view_loading_empty = 2131493287;

  public static int view_loading_error = 2131493288;
}
