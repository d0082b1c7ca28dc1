/*
 * Wraps a single public, reassignable root ConstraintLayout that getRoot returns; nothing here
 * assigns it, so callers must set rootView first.
 */
package com.dorrovik.money.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTaskBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
