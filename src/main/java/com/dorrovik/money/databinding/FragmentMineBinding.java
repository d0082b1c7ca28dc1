/*
 * Binds the views of the fragment_mine layout to typed final fields so callers reach them without
 * repeated lookups. inflate builds the view tree from the layout and hands its root to bind. bind
 * looks up each required child id under that root in a fixed order and, only if every one is
 * present, passes them all with the root to the constructor, which just stores them. When an id is
 * absent, bind throws a NullPointerException naming it, so a binding is either fully populated or
 * never created. getRoot returns the top-level ConstraintLayout for the caller to place on screen.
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

import com.dorrovik.basic.widget.CircleProgressView;
import com.dorrovik.money.R;
import com.dorrovik.money.widget.status.StatusView;

/**
 * All fields are final and set only in the constructor, so a binding keeps pointing at the views
 * of the tree it was built from; re-inflating the layout needs a new binding from inflate or bind.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind gets it by casting the view it was
   * given, so that view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aboutUs;

  @NonNull
  public final AppCompatImageView aboutUsIcon;

  @NonNull
  public final ConstraintLayout action;

  @NonNull
  public final ConstraintLayout amount;

  @NonNull
  public final ConstraintLayout annualBill;

  @NonNull
  public final AppCompatImageView annualBillIcon;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final ConstraintLayout budget;

  /**
   * Declared as a plain View, so a view of any class carrying R.id.mine_budget_divider satisfies
   * the lookup in bind.
   */
  @NonNull
  public final View budgetDivider;

  @NonNull
  public final AppCompatTextView budgetExpenses;

  @NonNull
  public final AppCompatTextView budgetExpensesLabel;

  @NonNull
  public final ConstraintLayout budgetInfo;

  @NonNull
  public final AppCompatImageView budgetMore;

  @NonNull
  public final AppCompatTextView budgetPercent;

  @NonNull
  public final CircleProgressView budgetProgress;

  @NonNull
  public final AppCompatTextView budgetPrompt;

  @NonNull
  public final AppCompatTextView budgetSign;

  @NonNull
  public final AppCompatTextView budgetTitle;

  @NonNull
  public final AppCompatTextView budgetTotal;

  @NonNull
  public final AppCompatTextView budgetTotalLabel;

  @NonNull
  public final AppCompatTextView budgetUnspent;

  @NonNull
  public final AppCompatTextView budgetUnspentLabel;

  @NonNull
  public final ConstraintLayout coin;

  @NonNull
  public final AppCompatTextView coinCount;

  @NonNull
  public final AppCompatTextView coinLabel;

  @NonNull
  public final AppCompatTextView coinUnit;

  @NonNull
  public final ConstraintLayout feedback;

  @NonNull
  public final AppCompatImageView feedbackIcon;

  @NonNull
  public final AppCompatImageView header;

  /**
   * login and logout are each required by bind; a view set to GONE is still found by id, so both
   * must stay in the layout even if only one is shown at a time.
   */
  @NonNull
  public final AppCompatTextView login;

  @NonNull
  public final AppCompatTextView logout;

  /**
   * Filled from R.id.mineName rather than an id matching the field name, so search for that id
   * when changing the layout.
   */
  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final ConstraintLayout periodicAccount;

  @NonNull
  public final AppCompatImageView periodicAccountIcon;

  @NonNull
  public final ConstraintLayout rateUs;

  @NonNull
  public final AppCompatImageView rateUsIcon;

  @NonNull
  public final ConstraintLayout remind;

  @NonNull
  public final AppCompatImageView remindIcon;

  /**
   * Bound from R.id.mine_status and required like every other child, so the layout must always
   * contain a StatusView, or a subclass, with that id.
   */
  @NonNull
  public final StatusView status;

  @NonNull
  public final ConstraintLayout systemSetting;

  @NonNull
  public final AppCompatImageView systemSettingIcon;

  @NonNull
  public final AppCompatTextView uid;

  /**
   * Stores its arguments without checks; the non-null guarantee comes from bind. Many parameters
   * share a type, so swapping two of the same type still compiles and silently binds the wrong
   * view; keep call sites in parameter order.
   */
  public FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout aboutUs,
      @NonNull AppCompatImageView aboutUsIcon, @NonNull ConstraintLayout action,
      @NonNull ConstraintLayout amount,
      @NonNull ConstraintLayout annualBill, @NonNull AppCompatImageView annualBillIcon,
      @NonNull AppCompatImageView avatar, @NonNull ConstraintLayout budget, @NonNull View budgetDivider,
      @NonNull AppCompatTextView budgetExpenses, @NonNull AppCompatTextView budgetExpensesLabel,
      @NonNull ConstraintLayout budgetInfo, @NonNull AppCompatImageView budgetMore,
      @NonNull AppCompatTextView budgetPercent, @NonNull CircleProgressView budgetProgress,
      @NonNull AppCompatTextView budgetPrompt, @NonNull AppCompatTextView budgetSign,
      @NonNull AppCompatTextView budgetTitle, @NonNull AppCompatTextView budgetTotal,
      @NonNull AppCompatTextView budgetTotalLabel, @NonNull AppCompatTextView budgetUnspent,
      @NonNull AppCompatTextView budgetUnspentLabel,
      @NonNull ConstraintLayout coin, @NonNull AppCompatTextView coinCount,
      @NonNull AppCompatTextView coinLabel, @NonNull AppCompatTextView coinUnit,
      @NonNull ConstraintLayout feedback, @NonNull AppCompatImageView feedbackIcon,
      @NonNull AppCompatImageView header, @NonNull AppCompatTextView login,
      @NonNull AppCompatTextView logout, @NonNull AppCompatTextView userName,
      @NonNull ConstraintLayout periodicAccount, @NonNull AppCompatImageView periodicAccountIcon,
      @NonNull ConstraintLayout rateUs, @NonNull AppCompatImageView rateUsIcon,
      @NonNull ConstraintLayout remind, @NonNull AppCompatImageView remindIcon,
      @NonNull StatusView status, @NonNull ConstraintLayout systemSetting,
      @NonNull AppCompatImageView systemSettingIcon, @NonNull AppCompatTextView uid) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.aboutUsIcon = aboutUsIcon;
    this.action = action;
    this.amount = amount;
    this.annualBill = annualBill;
    this.annualBillIcon = annualBillIcon;
    this.avatar = avatar;
    this.budget = budget;
    this.budgetDivider = budgetDivider;
    this.budgetExpenses = budgetExpenses;
    this.budgetExpensesLabel = budgetExpensesLabel;
    this.budgetInfo = budgetInfo;
    this.budgetMore = budgetMore;
    this.budgetPercent = budgetPercent;
    this.budgetProgress = budgetProgress;
    this.budgetPrompt = budgetPrompt;
    this.budgetSign = budgetSign;
    this.budgetTitle = budgetTitle;
    this.budgetTotal = budgetTotal;
    this.budgetTotalLabel = budgetTotalLabel;
    this.budgetUnspent = budgetUnspent;
    this.budgetUnspentLabel = budgetUnspentLabel;
    this.coin = coin;
    this.coinCount = coinCount;
    this.coinLabel = coinLabel;
    this.coinUnit = coinUnit;
    this.feedback = feedback;
    this.feedbackIcon = feedbackIcon;
    this.header = header;
    this.login = login;
    this.logout = logout;
    this.userName = userName;
    this.periodicAccount = periodicAccount;
    this.periodicAccountIcon = periodicAccountIcon;
    this.rateUs = rateUs;
    this.rateUsIcon = rateUsIcon;
    this.remind = remind;
    this.remindIcon = remindIcon;
    this.status = status;
    this.systemSetting = systemSetting;
    this.systemSettingIcon = systemSettingIcon;
    this.uid = uid;
  }

  /**
   * Returns the ConstraintLayout stored at construction, narrowing the View return type of
   * ViewBinding.getRoot so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.fragment_mine and binds it in one step. When attachToParent is true, parent
   * must be non-null, because addView is then called on it.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than parent, which is what bind needs; a non-null parent still supplies layout
    // params for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Adds the root with the layout params generated from parent during inflation.
      parent.addView(root);
    }
    // bind throws NullPointerException if the inflated layout lacks a required id, so this call
    // either returns a complete binding or fails.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and every id checked below must exist among its
   * descendants; the lookup order decides which id is named when several are missing.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block turns each failed lookup into a jump past the return; id always holds the
    // id of the lookup in progress, so after a break it names exactly the child that was not
    // found.
    missingId: {
      id = R.id.mine_about_us;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none has the id; the generic result is cast to the declared type on assignment, so a view
      // with the right id but the wrong class throws ClassCastException here instead of reaching
      // the error path below.
      ConstraintLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.mine_about_us_icon;
      AppCompatImageView aboutUsIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsIcon == null) {
        break missingId;
      }

      id = R.id.mine_action;
      ConstraintLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.mineAmount;
      ConstraintLayout amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.mine_annual_bill;
      ConstraintLayout annualBill = ViewBindings.findChildViewById(rootView, id);
      if (annualBill == null) {
        break missingId;
      }

      id = R.id.mine_annual_bill_icon;
      AppCompatImageView annualBillIcon = ViewBindings.findChildViewById(rootView, id);
      if (annualBillIcon == null) {
        break missingId;
      }

      id = R.id.mine_avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.mine_budget;
      ConstraintLayout budget = ViewBindings.findChildViewById(rootView, id);
      if (budget == null) {
        break missingId;
      }

      id = R.id.mine_budget_divider;
      View budgetDivider = ViewBindings.findChildViewById(rootView, id);
      if (budgetDivider == null) {
        break missingId;
      }

      id = R.id.mine_budget_expenses;
      AppCompatTextView budgetExpenses = ViewBindings.findChildViewById(rootView, id);
      if (budgetExpenses == null) {
        break missingId;
      }

      id = R.id.mine_budget_expenses_label;
      AppCompatTextView budgetExpensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetExpensesLabel == null) {
        break missingId;
      }

      id = R.id.mine_budget_info;
      ConstraintLayout budgetInfo = ViewBindings.findChildViewById(rootView, id);
      if (budgetInfo == null) {
        break missingId;
      }

      id = R.id.mine_budget_more;
      AppCompatImageView budgetMore = ViewBindings.findChildViewById(rootView, id);
      if (budgetMore == null) {
        break missingId;
      }

      id = R.id.mine_budget_percent;
      AppCompatTextView budgetPercent = ViewBindings.findChildViewById(rootView, id);
      if (budgetPercent == null) {
        break missingId;
      }

      id = R.id.mine_budget_progress;
      CircleProgressView budgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (budgetProgress == null) {
        break missingId;
      }

      id = R.id.mine_budget_prompt;
      AppCompatTextView budgetPrompt = ViewBindings.findChildViewById(rootView, id);
      if (budgetPrompt == null) {
        break missingId;
      }

      id = R.id.mine_budget_sign;
      AppCompatTextView budgetSign = ViewBindings.findChildViewById(rootView, id);
      if (budgetSign == null) {
        break missingId;
      }

      id = R.id.mine_budget_title;
      AppCompatTextView budgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (budgetTitle == null) {
        break missingId;
      }

      id = R.id.mine_budget_total;
      AppCompatTextView budgetTotal = ViewBindings.findChildViewById(rootView, id);
      if (budgetTotal == null) {
        break missingId;
      }

      id = R.id.mine_budget_total_label;
      AppCompatTextView budgetTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetTotalLabel == null) {
        break missingId;
      }

      id = R.id.mine_budget_unspent;
      AppCompatTextView budgetUnspent = ViewBindings.findChildViewById(rootView, id);
      if (budgetUnspent == null) {
        break missingId;
      }

      id = R.id.mine_budget_unspent_label;
      AppCompatTextView budgetUnspentLabel = ViewBindings.findChildViewById(rootView, id);
      if (budgetUnspentLabel == null) {
        break missingId;
      }

      id = R.id.mineCoin;
      ConstraintLayout coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.mineCoinCount;
      AppCompatTextView coinCount = ViewBindings.findChildViewById(rootView, id);
      if (coinCount == null) {
        break missingId;
      }

      id = R.id.mineCoinLabel;
      AppCompatTextView coinLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinLabel == null) {
        break missingId;
      }

      id = R.id.mineCoinUnit;
      AppCompatTextView coinUnit = ViewBindings.findChildViewById(rootView, id);
      if (coinUnit == null) {
        break missingId;
      }

      id = R.id.mine_feedback;
      ConstraintLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.mine_feedback_icon;
      AppCompatImageView feedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackIcon == null) {
        break missingId;
      }

      id = R.id.mine_header;
      AppCompatImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mineLogin;
      AppCompatTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.mineLogout;
      AppCompatTextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.mineName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.mine_periodic_account;
      ConstraintLayout periodicAccount = ViewBindings.findChildViewById(rootView, id);
      if (periodicAccount == null) {
        break missingId;
      }

      id = R.id.mine_periodic_account_icon;
      AppCompatImageView periodicAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (periodicAccountIcon == null) {
        break missingId;
      }

      id = R.id.mine_rate_us;
      ConstraintLayout rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.mine_rate_us_icon;
      AppCompatImageView rateUsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateUsIcon == null) {
        break missingId;
      }

      id = R.id.mine_remind;
      ConstraintLayout remind = ViewBindings.findChildViewById(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = R.id.mine_remind_icon;
      AppCompatImageView remindIcon = ViewBindings.findChildViewById(rootView, id);
      if (remindIcon == null) {
        break missingId;
      }

      id = R.id.mine_status;
      StatusView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.mine_system_setting;
      ConstraintLayout systemSetting = ViewBindings.findChildViewById(rootView, id);
      if (systemSetting == null) {
        break missingId;
      }

      id = R.id.mine_system_setting_icon;
      AppCompatImageView systemSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingIcon == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required child was found.
      id = R.id.mineUid;
      AppCompatTextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of another class
      // throws ClassCastException even after every lookup succeeded.
      return new FragmentMineBinding((ConstraintLayout) rootView, aboutUs, aboutUsIcon, action,
          amount, annualBill, annualBillIcon, avatar, budget, budgetDivider, budgetExpenses,
          budgetExpensesLabel, budgetInfo, budgetMore, budgetPercent, budgetProgress, budgetPrompt,
          budgetSign, budgetTitle, budgetTotal, budgetTotalLabel, budgetUnspent, budgetUnspentLabel,
          coin, coinCount, coinLabel, coinUnit, feedback, feedbackIcon,
          header, login, logout, userName, periodicAccount, periodicAccountIcon, rateUs, rateUsIcon,
          remind, remindIcon, status, systemSetting, systemSettingIcon, uid);
    }
    // Reached only through a break. getResourceName turns the failing id into its full package,
    // type and entry name, so a missing avatar gives a name ending in id/mine_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends with that resource name, pointing to
    // the view to restore in fragment_mine.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
