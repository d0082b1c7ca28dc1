/*
 * Binds the activity_budget layout's create text, swipe list and included header to typed final
 * fields. inflate builds the tree and passes its root to bind. bind either returns a full instance
 * or throws, naming the first required id it could not find.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.basic.widget.swipe.SwipeRecyclerView;
import com.dorrovik.money.R;

public final class ActivityBudgetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView budgetCreate;

  @NonNull
  public final SwipeRecyclerView budgetResult;

  /**
   * Not looked up: bind stores the same root object here as in rootView.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ViewHeaderBinding includeHeader;

  public ActivityBudgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView budgetCreate, @NonNull SwipeRecyclerView budgetResult,
      @NonNull ConstraintLayout layoutRoot, @NonNull ViewHeaderBinding includeHeader) {
    this.rootView = rootView;
    this.budgetCreate = budgetCreate;
    this.budgetResult = budgetResult;
    this.layoutRoot = layoutRoot;
    this.includeHeader = includeHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBudgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_budget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBudgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.budget_create;
      AppCompatTextView budgetCreate = ViewBindings.findChildViewById(rootView, id);
      if (budgetCreate == null) {
        break missingId;
      }

      id = R.id.budget_result;
      SwipeRecyclerView budgetResult = ViewBindings.findChildViewById(rootView, id);
      if (budgetResult == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById skips rootView itself. A
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // Created only after the null check, so ViewHeaderBinding.bind always receives the found
      // include root.
      ViewHeaderBinding binding_includeHeader = ViewHeaderBinding.bind(includeHeader);

      return new ActivityBudgetBinding((ConstraintLayout) rootView, budgetCreate, budgetResult,
          layoutRoot, binding_includeHeader);
    }
    // id still holds the lookup that failed. If budget_create exists but budget_result does not,
    // the message ends with the full name of R.id.budget_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
