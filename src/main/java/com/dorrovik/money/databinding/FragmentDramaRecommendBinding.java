/*
 * Binds the fragment_drama_recommend layout. The inflate overloads build the view tree, and bind
 * casts its root to ConstraintLayout, finds the single RecyclerView by ID and stores the root
 * twice, as root and rootCopy. A missing list makes bind throw rather than return.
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

/**
 * 推荐列表.
 */
public final class FragmentDramaRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout rootCopy;

  @NonNull
  public final RecyclerView dramaListResult;

  /**
   * Stores the arguments unchecked; bind always passes the same view for root and rootCopy.
   */
  public FragmentDramaRecommendBinding(@NonNull ConstraintLayout root,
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
  public static FragmentDramaRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; with attachToParent true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_drama_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaRecommendBinding bind(@NonNull View rootView) {
    // The root is cast before the lookup, so a wrong root type shows up as ClassCastException
    // rather than as the missing-view error.
    ConstraintLayout rootCopy = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.dramaListResult;
      RecyclerView dramaListResult = ViewBindings.findChildViewById(rootView, id);
      if (dramaListResult == null) {
        break missingId;
      }

      return new FragmentDramaRecommendBinding(rootCopy, rootCopy, dramaListResult);
    }
    // If the RecyclerView is absent, getResourceName turns R.id.dramaListResult into a name such
    // as <package>:id/dramaListResult for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
