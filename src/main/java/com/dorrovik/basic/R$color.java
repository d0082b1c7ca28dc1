package com.dorrovik.basic;

/**
 * Color resource IDs, each naming one color value for lookups.
 */
public final class R$color {
  public static int colorAccent = 2131099695;

  public static int colorPrimary = 2131099697;

  public static int colorPrimaryLight = 2131099699;

  public static int colorPrimaryRipple = 2131099700;
}
