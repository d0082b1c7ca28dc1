/*
 * Binds holder_record_date, a layout made of one AppCompatTextView root and no children, so bind
 * needs no id lookups. inflate creates the view detached, adds it to the parent when asked, and
 * passes it to bind, which casts and stores it.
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

public final class HolderRecordDateBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView recordDate;

  @NonNull
  public final AppCompatTextView recordDateLabel;

  public HolderRecordDateBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView recordDate) {
    // Both fields receive the root, so recordDate and recordDateLabel are the same TextView.
    this.recordDate = rootView;
    this.recordDateLabel = recordDate;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return recordDate;
  }

  @NonNull
  public static HolderRecordDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_record_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRecordDateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with a ClassCastException.
    AppCompatTextView recordDate = (AppCompatTextView) rootView;
    return new HolderRecordDateBinding((AppCompatTextView) rootView, recordDate);
  }
}
