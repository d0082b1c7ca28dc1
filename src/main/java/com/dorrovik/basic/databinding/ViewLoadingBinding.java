/*
 * Binds the loading layout, a ConstraintLayout holding a progress bar and a prompt text, to typed
 * fields. inflate builds the view tree and hands it to bind. bind looks up each required child by
 * ID and throws with the resource name of the first one absent. Callers then reach the views
 * through the fields or getRoot.
 */
package com.dorrovik.basic.databinding;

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

import com.dorrovik.basic.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoadingContainer;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final AppCompatTextView loadingPrompt;

  public ViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoadingContainer,
      @NonNull ProgressBar loadingIcon, @NonNull AppCompatTextView loadingPrompt) {
    // bind passes the same object for rootView and clLoadingContainer, because the layout's root
    // is itself the container.
    this.rootView = rootView;
    this.clLoadingContainer = clLoadingContainer;
    this.loadingIcon = loadingIcon;
    this.loadingPrompt = loadingPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while parent still supplies layout
    // parameters. The addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so breaking out of this block lets the message name
    // the child that was not found.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup.
      ConstraintLayout clLoadingContainer = (ConstraintLayout) rootView;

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

      return new ViewLoadingBinding(clLoadingContainer, clLoadingContainer, loadingIcon,
          loadingPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
