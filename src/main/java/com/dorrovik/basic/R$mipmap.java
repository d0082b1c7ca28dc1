package com.dorrovik.basic;

/**
 * Launcher icon IDs: square and round variants of one icon.
 */
public final class R$mipmap {
  public static int icon_launcher_money = 2131689472;

  public static int icon_launcher_money_round = 2131689473;
}
