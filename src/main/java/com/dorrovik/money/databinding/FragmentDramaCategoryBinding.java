/*
 * Binds the fragment_drama_category layout, whose root is a ConstraintLayout holding a
 * RecyclerView. bind casts the root first and then looks up the list by ID. The constructor
 * receives the cast root for both root and rootCopy. When the list is missing, bind throws with
 * its resource name instead of returning.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class FragmentDramaCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootCopy;

  @NonNull
  public final RecyclerView dramaListResult;

  public FragmentDramaCategoryBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootCopy, @NonNull RecyclerView dramaListResult) {
    this.root = root;
    this.rootCopy = rootCopy;
    this.dramaListResult = dramaListResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDramaCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drama_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaCategoryBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of another type fails here with
    // ClassCastException even if the list exists.
    ConstraintLayout rootCopy = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.dramaListResult;
      RecyclerView dramaListResult = ViewBindings.findChildViewById(rootView, id);
      if (dramaListResult == null) {
        break missingId;
      }

      // The same object is passed twice, so root and rootCopy always match.
      return new FragmentDramaCategoryBinding(rootCopy, rootCopy, dramaListResult);
    }
    // Only one lookup can break out of the block, so this always names dramaListResult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
