/*
 * Connects the drama detail layout to typed fields: inflate builds the view tree from the layout
 * resource, and bind checks that the required FrameLayout exists under the root before wrapping
 * both in an immutable holder. Both inflate overloads end in bind, so the same lookup rule applies
 * however the tree was made.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityDramaDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dramaDetailContainer;

  public ActivityDramaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dramaDetailContainer) {
    this.rootView = rootView;
    this.dramaDetailContainer = dramaDetailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching happens below, so the root
    // is added at most once, and only when asked.
    View root = inflater.inflate(R.layout.activity_drama_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block means a lookup failed. At that point id still names the
    // view being searched for, and the message below is built from it.
    missingId: {
      id = R.id.dramaDetailContainer;
      FrameLayout dramaDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (dramaDetailContainer == null) {
        break missingId;
      }

      return new ActivityDramaDetailBinding((ConstraintLayout) rootView, dramaDetailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
