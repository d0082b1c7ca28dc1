/*
 * Connects the activity_wx_entry layout to code: inflate builds the view tree, then bind finds the
 * progress bar and the prompt text in it and stores them, with the root, in final fields. A
 * binding is returned only after both lookups succeed. The first child that cannot be found ends
 * bind with a NullPointerException naming its id.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityWxEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar entryProgress;

  @NonNull
  public final AppCompatTextView entryPrompt;

  public ActivityWxEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar entryProgress,
      @NonNull AppCompatTextView entryPrompt) {
    this.rootView = rootView;
    this.container = container;
    this.entryProgress = entryProgress;
    this.entryPrompt = entryPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWxEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWxEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params of its type here, and attaching is done
    // below, so root is the layout's own top view. Calling with attachToParent true and a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_wx_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWxEntryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before either
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.entryProgress;
      ProgressBar entryProgress = ViewBindings.findChildViewById(rootView, id);
      if (entryProgress == null) {
        break missingId;
      }
      id = R.id.entryPrompt;
      AppCompatTextView entryPrompt = ViewBindings.findChildViewById(rootView, id);
      if (entryPrompt == null) {
        break missingId;
      }
      return new ActivityWxEntryBinding((ConstraintLayout) rootView, container, entryProgress,
          entryPrompt);
    }
    // Reached only by a break. If the progress bar exists but the prompt does not, id is
    // R.id.entryPrompt and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
