/*
 * Exposes a public, reassignable ConstraintLayout root through getRoot; callers assign it, since
 * no constructor or bind step here does.
 */
package com.dorrovik.money.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HolderLocationBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
