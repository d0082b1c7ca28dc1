/*
 * Binds the form for creating a periodic entry: amount, remarks and location inputs; an
 * income/expenses RadioGroup; row containers for category, cycle, starting time and ending time
 * with their child views; a save view; a NestedScrollView; and an included header, all under a
 * ConstraintLayout root. inflate builds the tree from the layout resource and hands it to bind.
 * bind runs nineteen lookups in a fixed order and returns one holder of final references. Any
 * absent view stops the search at once and raises a NullPointerException naming that view.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityPeriodicCreateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final AppCompatEditText amount;

  @NonNull
  public final ConstraintLayout category;

  @NonNull
  public final AppCompatImageView categoryIcon;

  @NonNull
  public final AppCompatTextView categoryTitle;

  /**
   * Not looked up: bind fills it by casting the root, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout cycle;

  @NonNull
  public final AppCompatTextView cycleValue;

  @NonNull
  public final ConstraintLayout endingTime;

  @NonNull
  public final AppCompatTextView endingTimeValue;

  /**
   * expenses and income are looked up separately from the RadioGroup type, and bind does not check
   * that they sit inside that group.
   */
  @NonNull
  public final RadioButton expenses;

  /**
   * Nested binding made by ViewHeaderBinding.bind from the included header view.
   */
  @NonNull
  public final ViewHeaderBinding header;

  @NonNull
  public final RadioButton income;

  @NonNull
  public final AppCompatEditText remarks;

  @NonNull
  public final AppCompatTextView save;

  @NonNull
  public final ConstraintLayout startingTime;

  @NonNull
  public final AppCompatTextView startingTimeValue;

  @NonNull
  public final RadioGroup type;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatEditText location;

  /**
   * Takes every reference as given, without checks; the bind path is what guarantees none of them
   * is null.
   */
  public ActivityPeriodicCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout resultLayout, @NonNull AppCompatEditText amount,
      @NonNull ConstraintLayout category, @NonNull AppCompatImageView categoryIcon,
      @NonNull AppCompatTextView categoryTitle, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout cycle, @NonNull AppCompatTextView cycleValue,
      @NonNull ConstraintLayout endingTime, @NonNull AppCompatTextView endingTimeValue,
      @NonNull RadioButton expenses, @NonNull ViewHeaderBinding header,
      @NonNull RadioButton income, @NonNull AppCompatEditText remarks,
      @NonNull AppCompatTextView save, @NonNull ConstraintLayout startingTime,
      @NonNull AppCompatTextView startingTimeValue, @NonNull RadioGroup type,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText location) {
    this.rootView = rootView;
    this.resultLayout = resultLayout;
    this.amount = amount;
    this.category = category;
    this.categoryIcon = categoryIcon;
    this.categoryTitle = categoryTitle;
    this.content = content;
    this.cycle = cycle;
    this.cycleValue = cycleValue;
    this.endingTime = endingTime;
    this.endingTimeValue = endingTimeValue;
    this.expenses = expenses;
    this.header = header;
    this.income = income;
    this.remarks = remarks;
    this.save = save;
    this.startingTime = startingTime;
    this.startingTimeValue = startingTimeValue;
    this.type = type;
    this.scrollView = scrollView;
    this.location = location;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPeriodicCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPeriodicCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_periodic_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPeriodicCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and the first missing one wins. If both amount and remarks are
      // absent, the break happens at periodic_create_amount, so only that name reaches the
      // message.
      id = R.id.ll_periodic_create_result;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.periodic_create_amount;
      AppCompatEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.periodic_create_category;
      ConstraintLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.periodic_create_category_icon;
      AppCompatImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.periodic_create_category_title;
      AppCompatTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The root itself doubles as content. Unlike the lookups, this cast cannot break out of the
      // block; it fails with ClassCastException instead.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.periodic_create_cycle;
      ConstraintLayout cycle = ViewBindings.findChildViewById(rootView, id);
      if (cycle == null) {
        break missingId;
      }

      id = R.id.periodic_create_cycle_value;
      AppCompatTextView cycleValue = ViewBindings.findChildViewById(rootView, id);
      if (cycleValue == null) {
        break missingId;
      }

      id = R.id.periodic_create_ending_time;
      ConstraintLayout endingTime = ViewBindings.findChildViewById(rootView, id);
      if (endingTime == null) {
        break missingId;
      }

      id = R.id.periodic_create_ending_time_value;
      AppCompatTextView endingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (endingTimeValue == null) {
        break missingId;
      }

      id = R.id.periodic_create_expenses;
      RadioButton expenses = ViewBindings.findChildViewById(rootView, id);
      if (expenses == null) {
        break missingId;
      }

      id = R.id.periodic_create_header;
      // Only the header's existence is checked here; its inner views are resolved by
      // ViewHeaderBinding.bind on the next line.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewHeaderBinding binding_header = ViewHeaderBinding.bind(header);

      id = R.id.periodic_create_income;
      RadioButton income = ViewBindings.findChildViewById(rootView, id);
      if (income == null) {
        break missingId;
      }

      id = R.id.periodic_create_remarks;
      AppCompatEditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.periodic_create_save;
      AppCompatTextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.periodic_create_starting_time;
      ConstraintLayout startingTime = ViewBindings.findChildViewById(rootView, id);
      if (startingTime == null) {
        break missingId;
      }

      id = R.id.periodic_create_starting_time_value;
      AppCompatTextView startingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (startingTimeValue == null) {
        break missingId;
      }

      id = R.id.periodic_create_type;
      RadioGroup type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.sv_periodic_create_result;
      // Looked up like any other child, so the scroll view must be a descendant of the root, not
      // the root itself.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_periodic_create_location;
      // findChildViewById returns whatever view carries the id, and the assignment casts it. A
      // widget here that is not an AppCompatEditText therefore throws ClassCastException rather
      // than the missing-view error.
      AppCompatEditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Several neighbours
      // share a type, such as the AppCompatEditText values amount, remarks and location, so a swap
      // would compile and bind the wrong view to a field.
      return new ActivityPeriodicCreateBinding((ConstraintLayout) rootView, resultLayout, amount,
          category, categoryIcon, categoryTitle, content, cycle, cycleValue, endingTime,
          endingTimeValue, expenses, binding_header, income, remarks, save, startingTime,
          startingTimeValue, type, scrollView, location);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
