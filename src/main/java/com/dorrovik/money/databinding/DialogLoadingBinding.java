/*
 * Connects the dialog_loading layout to code: inflate builds the view tree, and bind finds the
 * loading icon and its prompt text by id. It returns them with the root in final fields, where
 * container is the root itself. A missing child makes bind throw a NullPointerException with that
 * child's resource name, so bind never returns a binding with a null view.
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

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final AppCompatTextView loadingPrompt;

  public DialogLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ProgressBar loadingIcon,
      @NonNull AppCompatTextView loadingPrompt) {
    this.rootView = rootView;
    this.container = container;
    this.loadingIcon = loadingIcon;
    this.loadingPrompt = loadingPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only, and the root is added by hand below, so bind sees the
    // layout's top view. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // The root is cast up front, so a root that is not a ConstraintLayout throws
      // ClassCastException before the icon lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.loadingIcon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }
      id = R.id.loadingPrompt;
      AppCompatTextView loadingPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loadingPrompt == null) {
        break missingId;
      }
      return new DialogLoadingBinding((ConstraintLayout) rootView, container, loadingIcon,
          loadingPrompt);
    }
    // If the icon is found but the prompt is absent, id is R.id.loadingPrompt at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
