package com.dorrovik.basic;

/**
 * Drawable resource IDs for the loading icons and dialog frame.
 */
public final class R$drawable {
  public static int animated_loading_progress = 2131230841;

  public static int icon_loading_empty = 2131231138;

  public static int icon_loading_error = 2131231139;

  public static int icon_loading_progress = 2131231140;

  public static int shape_dialog_loading_frame = 2131231505;
}
