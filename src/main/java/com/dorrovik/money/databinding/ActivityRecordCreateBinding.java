/*
 * Binds the record-creation screen's layout to typed view fields so callers never call
 * findViewById themselves. The inflate overloads build the view tree from
 * R.layout.activity_record_create and hand its root to bind. bind looks up each required child by
 * ID and returns a fully populated binding, or throws naming the first view it could not find.
 * Every field is final and set once by the constructor, so a binding always reflects the tree it
 * was built from.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dorrovik.basic.widget.navigation.NavigationStrip;
import com.dorrovik.money.R;

public final class ActivityRecordCreateBinding implements ViewBinding {
  /**
   * Same object as rootLayout; bind passes the single root view into both parameters.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final NavigationStrip navigationStrip;

  @NonNull
  public final ViewPager2 resultPager;

  @NonNull
  public final AppCompatTextView saveText;

  public ActivityRecordCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView dateText, @NonNull ConstraintLayout headerLayout,
      @NonNull NavigationStrip navigationStrip, @NonNull ViewPager2 resultPager,
      @NonNull AppCompatTextView saveText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.dateText = dateText;
    this.headerLayout = headerLayout;
    this.navigationStrip = navigationStrip;
    this.resultPager = resultPager;
    this.saveText = saveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false during inflation and the root is added by hand below. Passing parent
    // still lets the inflater build layout params that suit it. When attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_record_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordCreateBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup. Breaking out of this block therefore leaves
    // id naming the first required view that was not found, and no later view is searched.
    missingId: {
      // Throws ClassCastException before any lookup if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.recordCreateBack;
      // Searches the views below rootView for this ID; null means the inflated layout has no such
      // view.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.recordCreateDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.recordCreateHeader;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recordCreateNavigation;
      NavigationStrip navigationStrip = ViewBindings.findChildViewById(rootView, id);
      if (navigationStrip == null) {
        break missingId;
      }

      id = R.id.recordCreateResult;
      ViewPager2 resultPager = ViewBindings.findChildViewById(rootView, id);
      if (resultPager == null) {
        break missingId;
      }

      id = R.id.recordCreateSave;
      AppCompatTextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ActivityRecordCreateBinding((ConstraintLayout) rootView, rootLayout, backButton,
          dateText, headerLayout, navigationStrip, resultPager, saveText);
    }
    // Turns the numeric ID into its full resource name for the message, e.g.
    // "com.dorrovik.money:id/recordCreateSave".
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view ends binding with this exception instead of producing a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
