/*
 * Binds holder_reward_record, a card rooted at a CardView, to typed fields for its amount, amount
 * unit, container, label, time and title views. inflate creates the card detached, attaches it to
 * the parent on request and delegates to bind. bind looks the six children up by id in order and
 * breaks out of the labelled block at the first null. Only after all six are found does it cast
 * the root and build the binding. A missing child therefore produces an exception with its
 * resource name, while a root of the wrong type fails with ClassCastException.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class HolderRewardRecordBinding implements ViewBinding {
  @NonNull
  public final CardView rewardRecordCard;

  @NonNull
  public final AppCompatTextView rewardRecordAmount;

  @NonNull
  public final AppCompatTextView rewardRecordAmountUnit;

  @NonNull
  public final ConstraintLayout rewardRecordContainer;

  @NonNull
  public final AppCompatTextView rewardRecordLabel;

  @NonNull
  public final AppCompatTextView rewardRecordTime;

  @NonNull
  public final AppCompatTextView rewardRecordTitle;

  public HolderRewardRecordBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView rewardRecordAmount,
      @NonNull AppCompatTextView rewardRecordAmountUnit,
      @NonNull ConstraintLayout rewardRecordContainer, @NonNull AppCompatTextView rewardRecordLabel,
      @NonNull AppCompatTextView rewardRecordTime, @NonNull AppCompatTextView rewardRecordTitle) {
    this.rewardRecordCard = rootView;
    this.rewardRecordAmount = rewardRecordAmount;
    this.rewardRecordAmountUnit = rewardRecordAmountUnit;
    this.rewardRecordContainer = rewardRecordContainer;
    this.rewardRecordLabel = rewardRecordLabel;
    this.rewardRecordTime = rewardRecordTime;
    this.rewardRecordTitle = rewardRecordTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rewardRecordCard;
  }

  @NonNull
  public static HolderRewardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card itself. Adding it afterwards still honours
    // attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_reward_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRewardRecordBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup. After a break it still names the child that was
    // missing, for example R.id.rewardRecordLabel when only that view is absent.
    int id;
    missingId: {
      id = R.id.rewardRecordAmount;
      AppCompatTextView rewardRecordAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordAmount == null) {
        break missingId;
      }

      id = R.id.rewardRecordAmountUnit;
      AppCompatTextView rewardRecordAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordAmountUnit == null) {
        break missingId;
      }

      id = R.id.rewardRecordContainer;
      ConstraintLayout rewardRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordContainer == null) {
        break missingId;
      }

      id = R.id.rewardRecordLabel;
      AppCompatTextView rewardRecordLabel = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordLabel == null) {
        break missingId;
      }

      id = R.id.rewardRecordTime;
      AppCompatTextView rewardRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordTime == null) {
        break missingId;
      }

      id = R.id.rewardRecordTitle;
      AppCompatTextView rewardRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecordTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found.
      return new HolderRewardRecordBinding((CardView) rootView, rewardRecordAmount,
          rewardRecordAmountUnit, rewardRecordContainer, rewardRecordLabel, rewardRecordTime,
          rewardRecordTitle);
    }
    // getResourceName gives the readable resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
