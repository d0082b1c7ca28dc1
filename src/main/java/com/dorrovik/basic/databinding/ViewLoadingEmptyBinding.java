/*
 * Binds the empty-state layout, a ConstraintLayout with a guideline, an icon and a prompt, to
 * typed fields. inflate builds the tree and passes it to bind. bind finds the three children in
 * order (guideline, icon, prompt) and throws, naming the first one that is absent.
 */
package com.dorrovik.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.basic.R;

public final class ViewLoadingEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loadingEmptyContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView prompt;

  public ViewLoadingEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingEmptyContainer, @NonNull Guideline guideline,
      @NonNull ImageView icon, @NonNull TextView prompt) {
    // bind passes the root itself as both rootView and loadingEmptyContainer.
    this.rootView = rootView;
    this.loadingEmptyContainer = loadingEmptyContainer;
    this.guideline = guideline;
    this.icon = icon;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView below does, so attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.view_loading_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it at the absent child's ID. For
    // example, if the guideline is found but the icon is not, the message names the icon's
    // resource.
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // is searched.
      ConstraintLayout loadingEmptyContainer = (ConstraintLayout) rootView;

      id = R.id.loading_empty_guide;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loading_empty_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading_empty_prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      return new ViewLoadingEmptyBinding(loadingEmptyContainer, loadingEmptyContainer, guideline,
          icon, prompt);
    }
    // getResourceName turns the int ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
