/*
 * Binds the chart fragment layout: a NavigationStrip, a ViewPager2 holding results and a
 * StatusView, all under a ConstraintLayout root. Both inflate overloads end in bind, which
 * requires all three children and throws, naming the first missing id.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorrovik.basic.widget.navigation.NavigationStrip;
import com.dorrovik.money.R;
import com.dorrovik.money.widget.status.StatusView;

public final class FragmentChartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NavigationStrip navigation;

  @NonNull
  public final ViewPager2 result;

  @NonNull
  public final StatusView status;

  /**
   * Stores references only. Callers normally get an instance from inflate or bind, which have
   * already checked that each view exists.
   */
  public FragmentChartBinding(@NonNull ConstraintLayout root, @NonNull NavigationStrip navigation,
      @NonNull ViewPager2 result, @NonNull StatusView status) {
    this.root = root;
    this.navigation = navigation;
    this.result = result;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, no parent layout params are applied and nothing is attached, so placing the
   * root in a hierarchy is left to the caller.
   */
  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. The view is attached below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Layout ids carry a chart_ prefix that the field names drop, so a field and its id can be
      // renamed independently only if this mapping is kept.
      id = R.id.chart_navigation;
      NavigationStrip navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.chart_result;
      ViewPager2 result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.chart_status;
      // The lookup's generic type is inferred from the variable. A view with this id but another
      // class fails with ClassCastException, not with the missing-view error.
      StatusView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The root cast throws if the layout root
      // is not a ConstraintLayout.
      return new FragmentChartBinding((ConstraintLayout) rootView, navigation, result, status);
    }
    // id still holds the id that failed, so the message names exactly that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
