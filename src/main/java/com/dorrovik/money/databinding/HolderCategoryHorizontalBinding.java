/*
 * Exposes a public, reassignable root field through getRoot; with no constructor or bind step
 * here, callers assign root themselves.
 */
package com.dorrovik.money.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HolderCategoryHorizontalBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
