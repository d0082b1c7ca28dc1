/*
 * Binds a horizontal item layout with a cover image and three text views, name, series and
 * message, under a ConstraintLayout root. inflate creates it from holder_drama_horizontal and
 * delegates to bind, which finds each child, keeps the root under two names and throws on the
 * first missing ID.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class HolderDramaHorizontalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView series;

  /**
   * root is the fifth parameter, after name, not second as in the field list; bind passes rootView
   * first and again as root, so any new caller must keep that order.
   */
  public HolderDramaHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView name, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView series) {
    this.rootView = rootView;
    this.root = root;
    this.cover = cover;
    this.message = message;
    this.name = name;
    this.series = series;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDramaHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_drama_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDramaHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dramaCover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dramaMessage;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.dramaName;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This cast sits after three lookups, so a missing cover, message or name is reported as a
      // missing ID before a wrong root type is detected.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.dramaSeries;
      AppCompatTextView series = ViewBindings.findChildViewById(rootView, id);
      if (series == null) {
        break missingId;
      }

      return new HolderDramaHorizontalBinding((ConstraintLayout) rootView, cover, message,
          name, root, series);
    }
    // id is left at the last ID tried, which is the first one not found, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
