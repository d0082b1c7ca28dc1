/*
 * Binds the fragment_drama layout. inflate builds the view tree and hands it to bind. bind finds
 * four child views by ID (a container, a NavigationStrip, a ViewPager2 and a StatusView) and
 * passes them, with the root, to the constructor. Binding stops at the first ID that cannot be
 * found and throws, naming that view, so a returned binding always has every field set.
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

public final class FragmentDramaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout dramaContainer;

  @NonNull
  public final NavigationStrip dramaNavigation;

  @NonNull
  public final ViewPager2 dramaResult;

  @NonNull
  public final StatusView dramaStatus;

  public FragmentDramaBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout dramaContainer, @NonNull NavigationStrip dramaNavigation,
      @NonNull ViewPager2 dramaResult, @NonNull StatusView dramaStatus) {
    this.root = root;
    this.dramaContainer = dramaContainer;
    this.dramaNavigation = dramaNavigation;
    this.dramaResult = dramaResult;
    this.dramaStatus = dramaStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDramaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; when attachToParent is
    // true, parent must not be null because addView is then called on it directly.
    View root = inflater.inflate(R.layout.fragment_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error below names the view that was not found.
    int id;
    missingId: {
      id = R.id.dramaContainer;
      ConstraintLayout dramaContainer = ViewBindings.findChildViewById(rootView, id);
      if (dramaContainer == null) {
        break missingId;
      }

      id = R.id.dramaNavigation;
      NavigationStrip dramaNavigation = ViewBindings.findChildViewById(rootView, id);
      if (dramaNavigation == null) {
        break missingId;
      }

      id = R.id.dramaResult;
      ViewPager2 dramaResult = ViewBindings.findChildViewById(rootView, id);
      if (dramaResult == null) {
        break missingId;
      }

      id = R.id.dramaStatus;
      StatusView dramaStatus = ViewBindings.findChildViewById(rootView, id);
      if (dramaStatus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException, but only after all four lookups have succeeded.
      return new FragmentDramaBinding((ConstraintLayout) rootView, dramaContainer, dramaNavigation,
          dramaResult, dramaStatus);
    }
    // For example, if dramaResult is absent, id still holds R.id.dramaResult, and the message ends
    // with a name such as <package>:id/dramaResult.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
