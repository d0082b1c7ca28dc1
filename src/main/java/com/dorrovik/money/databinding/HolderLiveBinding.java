/*
 * Exposes a public, reassignable CardView root through getRoot; no constructor or bind step here
 * sets it.
 */
package com.dorrovik.money.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class HolderLiveBinding implements ViewBinding {
  @NonNull
  public CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }
}
