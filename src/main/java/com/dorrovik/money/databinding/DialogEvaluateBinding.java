/*
 * Keeps one root ConstraintLayout in a public field that can be reassigned, and getRoot returns
 * whatever that field holds.
 */
package com.dorrovik.money.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogEvaluateBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
