/*
 * Binds the holder_periodic_date layout, whose root is itself a single AppCompatTextView, so there
 * are no children to look up. inflate builds the view without attaching it, optionally adds it to
 * the parent, then hands it to bind, which casts the root and stores it.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorrovik.money.R;

public final class HolderPeriodicDateBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView periodicDate;

  @NonNull
  public final AppCompatTextView periodicDateLabel;

  public HolderPeriodicDateBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView periodicDate) {
    // bind passes the root for both arguments, so periodicDate and periodicDateLabel refer to the
    // same TextView.
    this.periodicDate = rootView;
    this.periodicDateLabel = periodicDate;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return periodicDate;
  }

  @NonNull
  public static HolderPeriodicDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_periodic_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderPeriodicDateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView periodicDate = (AppCompatTextView) rootView;
    return new HolderPeriodicDateBinding((AppCompatTextView) rootView, periodicDate);
  }
}
