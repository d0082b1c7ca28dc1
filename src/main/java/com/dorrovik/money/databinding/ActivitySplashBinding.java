/*
 * Binds the splash screen layout to typed fields: a guideline, a media frame, a title and an
 * image. The inflate overloads build the tree from R.layout.activity_splash and pass its root to
 * bind. bind resolves the four required children by ID and returns a complete binding, or throws
 * naming the first one that is absent.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A Guideline is itself a view, so it is found and stored like the other children.
   */
  @NonNull
  public final Guideline splashGuide;

  @NonNull
  public final FrameLayout splashMedia;

  @NonNull
  public final TextView splashTitle;

  @NonNull
  public final ImageView splashVectors;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull Guideline splashGuide,
      @NonNull FrameLayout splashMedia, @NonNull TextView splashTitle,
      @NonNull ImageView splashVectors) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.splashGuide = splashGuide;
    this.splashMedia = splashMedia;
    this.splashTitle = splashTitle;
    this.splashVectors = splashVectors;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break id holds the ID of the first absent view.
    missingId: {
      // Fails with ClassCastException ahead of the lookups if the root is of another type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.splash_guide;
      Guideline splashGuide = ViewBindings.findChildViewById(rootView, id);
      if (splashGuide == null) {
        break missingId;
      }

      id = R.id.splash_media;
      FrameLayout splashMedia = ViewBindings.findChildViewById(rootView, id);
      if (splashMedia == null) {
        break missingId;
      }

      id = R.id.splash_title;
      TextView splashTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashTitle == null) {
        break missingId;
      }

      id = R.id.splash_vectors;
      ImageView splashVectors = ViewBindings.findChildViewById(rootView, id);
      if (splashVectors == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, rootLayout, splashGuide,
          splashMedia, splashTitle, splashVectors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
