/*
 * Gives typed access to the video detail layout's views: inflate loads the layout, adds it to the
 * parent if asked, and passes the root to bind, which finds the required container child and wraps
 * both, throwing when it is absent.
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

public final class ActivityVideoDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout videoDetailContainer;

  public ActivityVideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout videoDetailContainer) {
    this.rootView = rootView;
    this.videoDetailContainer = videoDetailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding manually keeps root as the inflated layout rather than
    // the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path below, with id
    // still holding the identifier searched for.
    missingId: {
      id = R.id.videoDetailContainer;
      FrameLayout videoDetailContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoDetailContainer == null) {
        break missingId;
      }

      return new ActivityVideoDetailBinding((ConstraintLayout) rootView, videoDetailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
