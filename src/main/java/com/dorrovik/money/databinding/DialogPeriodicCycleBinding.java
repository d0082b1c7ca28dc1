/*
 * Binds the dialog_periodic_cycle layout to typed, final view fields holding its cancel and
 * confirm texts, header, and result list. inflate builds the tree without attaching it, adds it to
 * the parent itself if asked, and then always calls bind, so both entry points share one
 * validation path. bind either returns an instance with every field set or throws, so no field of
 * a returned binding is null.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogPeriodicCycleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView confirmButton;

  /**
   * When built by bind, this is the root ConstraintLayout itself, the same object as rootView, not
   * a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView resultList;

  public DialogPeriodicCycleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelButton, @NonNull AppCompatTextView confirmButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.resultList = resultList;
  }

  /**
   * Satisfies ViewBinding by returning the root handed to the constructor, typed as
   * ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPeriodicCycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params suited to the parent
    // without attaching it; attaching is done next by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_periodic_cycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPeriodicCycleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is set before each lookup so that, after a break out of this block, it still holds the ID
    // that failed; lookups run in the order shown, so with cancel and confirm both absent the
    // message names cancel.
    missingId: {
      id = R.id.periodic_cycle_cancel;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.periodic_cycle_confirm;
      AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // No lookup here: the content layout is the root itself, and this cast throws
      // ClassCastException, not the NullPointerException below, when the layout's root is another
      // type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.periodic_cycle_header;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.periodic_cycle_result;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      return new DialogPeriodicCycleBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, contentLayout, headerLayout, resultList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
