/*
 * Binds holder_remind_time, whose root is a lone AppCompatTextView with nothing beneath it to look
 * up. inflate builds the view detached, attaches it to the parent only when asked, and passes it
 * to bind, which casts and stores it.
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

public final class HolderRemindTimeBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView remindTime;

  @NonNull
  public final AppCompatTextView remindTimeLabel;

  public HolderRemindTimeBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView remindTime) {
    // bind supplies the root twice, so remindTime and remindTimeLabel are one and the same
    // TextView.
    this.remindTime = rootView;
    this.remindTimeLabel = remindTime;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return remindTime;
  }

  @NonNull
  public static HolderRemindTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_remind_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRemindTimeBinding bind(@NonNull View rootView) {
    // A null root is rejected here, because the cast below alone would let null through into the
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView remindTime = (AppCompatTextView) rootView;
    return new HolderRemindTimeBinding((AppCompatTextView) rootView, remindTime);
  }
}
