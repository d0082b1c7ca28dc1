/*
 * Binds the holder_budget_empty layout: inflate creates it detached and hands the root to bind,
 * which finds the picture ImageView and the prompt TextView by id and wraps them with the root
 * ConstraintLayout. A missing id ends bind with a NullPointerException naming that resource
 * instead of returning a binding.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class HolderBudgetEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView prompt;

  public HolderBudgetEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView picture, @NonNull TextView prompt) {
    this.rootView = rootView;
    this.picture = picture;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderBudgetEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is added with addView after
    // a detached inflate.
    View root = inflater.inflate(R.layout.holder_budget_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderBudgetEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.budget_empty_picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.budget_empty_prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      // Both lookups succeeded here; the root must still be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new HolderBudgetEmptyBinding((ConstraintLayout) rootView, picture, prompt);
    }
    // id holds whichever of the two lookups failed, with picture checked first, so a layout
    // missing both reports budget_empty_picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
