/*
 * Binds the reward-records screen layout to typed fields: a header with back button and title, a
 * result list and a status view inside a container. The inflate overloads build the tree from
 * R.layout.activity_reward_records and pass its root to bind, which finds each required child by
 * ID in a fixed order. Unlike the other bindings here, it keeps no separate root-layout field. The
 * root is cast to ConstraintLayout only when the binding is constructed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;
import com.dorrovik.money.widget.status.StatusView;

public final class ActivityRewardRecordsBinding implements ViewBinding {
  /**
   * This is the root passed to bind; rewardRecordsContainer is a different view, found by ID below
   * it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rewardRecordsContainer;

  @NonNull
  public final ConstraintLayout rewardRecordsHeader;

  @NonNull
  public final AppCompatImageView rewardRecordsHeaderBack;

  @NonNull
  public final AppCompatTextView rewardRecordsHeaderTitle;

  @NonNull
  public final RecyclerView rewardRecordsResult;

  @NonNull
  public final StatusView rewardRecordsStatus;

  public ActivityRewardRecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rewardRecordsContainer,
      @NonNull ConstraintLayout rewardRecordsHeader,
      @NonNull AppCompatImageView rewardRecordsHeaderBack,
      @NonNull AppCompatTextView rewardRecordsHeaderTitle,
      @NonNull RecyclerView rewardRecordsResult, @NonNull StatusView rewardRecordsStatus) {
    this.rootView = rootView;
    this.rewardRecordsContainer = rewardRecordsContainer;
    this.rewardRecordsHeader = rewardRecordsHeader;
    this.rewardRecordsHeaderBack = rewardRecordsHeaderBack;
    this.rewardRecordsHeaderTitle = rewardRecordsHeaderTitle;
    this.rewardRecordsResult = rewardRecordsResult;
    this.rewardRecordsStatus = rewardRecordsStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true the root is added below, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_reward_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardRecordsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break id names the first required view that was not
    // found.
    missingId: {
      id = R.id.rewardRecordsContainer;
      // The container is searched for like any other child, so the layout must give it this ID
      // below the root.
      ConstraintLayout rewardRecordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordsContainer == null) {
        break missingId;
      }

      id = R.id.rewardRecordsHeader;
      ConstraintLayout rewardRecordsHeader = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordsHeader == null) {
        break missingId;
      }

      id = R.id.rewardRecordsHeaderBack;
      AppCompatImageView rewardRecordsHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordsHeaderBack == null) {
        break missingId;
      }

      id = R.id.rewardRecordsHeaderTitle;
      AppCompatTextView rewardRecordsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.rewardRecordsResult;
      RecyclerView rewardRecordsResult = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordsResult == null) {
        break missingId;
      }

      id = R.id.rewardRecordsStatus;
      StatusView rewardRecordsStatus = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordsStatus == null) {
        break missingId;
      }

      // The cast happens only here, after all six views are found. A root of another type
      // therefore throws ClassCastException only once every lookup has succeeded.
      return new ActivityRewardRecordsBinding((ConstraintLayout) rootView, rewardRecordsContainer,
          rewardRecordsHeader, rewardRecordsHeaderBack, rewardRecordsHeaderTitle,
          rewardRecordsResult, rewardRecordsStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with a null field; the message carries the resource
    // name of the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
