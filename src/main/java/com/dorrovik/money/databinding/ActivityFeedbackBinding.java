/*
 * Binds the feedback screen's layout by finding a header include, a text input and a save view
 * under a ConstraintLayout root and keeping them in final fields. inflate creates the tree and
 * hands it to bind. bind searches for the views in a fixed order, stops at the first one that is
 * absent, and reports that view's resource name in a NullPointerException.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the one cast root.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds a nested binding made by ViewHeaderBinding.bind on the included header view, not the raw
   * view.
   */
  @NonNull
  public final ViewHeaderBinding header;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final AppCompatTextView save;

  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ViewHeaderBinding header,
      @NonNull AppCompatEditText input, @NonNull AppCompatTextView save) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.input = input;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each step stores the id before searching. So if feedback_input is missing, the break
      // leaves id equal to R.id.feedback_input, and the message names that view rather than the
      // header found earlier.
      id = R.id.feedback_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewHeaderBinding binding_header = ViewHeaderBinding.bind(header);

      id = R.id.feedback_input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.feedback_save;
      AppCompatTextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((ConstraintLayout) rootView, container, binding_header,
          input, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
