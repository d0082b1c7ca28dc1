/*
 * Exposes a CardView as the ViewBinding root. The field is public and non-final, so getRoot
 * returns whatever was last assigned to it.
 */
package com.dorrovik.money.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class HolderVideoCollectBinding implements ViewBinding {
  @NonNull
  public CardView videoCollectCard;

  @Override
  @NonNull
  public CardView getRoot() {
    return videoCollectCard;
  }
}
