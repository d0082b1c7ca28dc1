/*
 * Binds a vertical item layout with a cover image, a name and a series text view under a
 * ConstraintLayout root. It looks up the same dramaCover, dramaName and dramaSeries IDs as the
 * horizontal variant but has no message view. inflate builds it from holder_drama_vertical, and
 * bind resolves the three children, throwing on the first one absent.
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

public final class HolderDramaVerticalBinding implements ViewBinding {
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
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView series;

  /**
   * The parameter order is rootView, cover, name, root, series, which differs from the field
   * order; positional callers must follow it.
   */
  public HolderDramaVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatTextView name,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView series) {
    this.rootView = rootView;
    this.root = root;
    this.cover = cover;
    this.name = name;
    this.series = series;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDramaVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_drama_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDramaVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dramaCover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dramaName;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast comes after cover and name are found, so either one missing is reported before a
      // wrong root type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.dramaSeries;
      AppCompatTextView series = ViewBindings.findChildViewById(rootView, id);
      if (series == null) {
        break missingId;
      }

      return new HolderDramaVerticalBinding((ConstraintLayout) rootView, cover, name, root, series);
    }
    // Converts the first unresolved ID into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
