/*
 * Binds the settings screen layout to typed fields for the privacy revoke, background run,
 * battery, notification and destroy entries, plus a nested header binding. The inflate overloads
 * build the tree from R.layout.activity_setting and hand the root to bind. bind resolves eleven
 * required children in a fixed order and wraps the header view in ViewHeaderBinding. It either
 * returns a complete binding or throws naming the first absent ID. Every field is final and set
 * once by the constructor.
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

import com.dorrovik.money.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Same object as rootLayout; bind passes the one root into both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView privacyRevokeSetting;

  @NonNull
  public final AppCompatTextView privacyRevokeTitle;

  @NonNull
  public final AppCompatTextView settingBackgroundRun;

  /**
   * A ConstraintLayout found by ID below the root, distinct from rootLayout.
   */
  @NonNull
  public final ConstraintLayout settingBackgroundRunContainer;

  @NonNull
  public final AppCompatTextView settingBackgroundRunTitle;

  @NonNull
  public final AppCompatTextView settingBattery;

  @NonNull
  public final AppCompatTextView settingBatteryTitle;

  @NonNull
  public final AppCompatTextView settingDestroy;

  /**
   * Holds the header as its own binding object, not as a raw view.
   */
  @NonNull
  public final ViewHeaderBinding settingHeader;

  @NonNull
  public final AppCompatTextView settingNotification;

  @NonNull
  public final AppCompatTextView settingNotificationTitle;

  /**
   * The parameter order must match the call in bind. Many parameters share the AppCompatTextView
   * type, so a swapped pair would still compile and bind the wrong views.
   */
  public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView privacyRevokeSetting,
      @NonNull AppCompatTextView privacyRevokeTitle,
      @NonNull AppCompatTextView settingBackgroundRun,
      @NonNull ConstraintLayout settingBackgroundRunContainer,
      @NonNull AppCompatTextView settingBackgroundRunTitle,
      @NonNull AppCompatTextView settingBattery, @NonNull AppCompatTextView settingBatteryTitle,
      @NonNull AppCompatTextView settingDestroy, @NonNull ViewHeaderBinding settingHeader,
      @NonNull AppCompatTextView settingNotification,
      @NonNull AppCompatTextView settingNotificationTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.privacyRevokeSetting = privacyRevokeSetting;
    this.privacyRevokeTitle = privacyRevokeTitle;
    this.settingBackgroundRun = settingBackgroundRun;
    this.settingBackgroundRunContainer = settingBackgroundRunContainer;
    this.settingBackgroundRunTitle = settingBackgroundRunTitle;
    this.settingBattery = settingBattery;
    this.settingBatteryTitle = settingBatteryTitle;
    this.settingDestroy = settingDestroy;
    this.settingHeader = settingHeader;
    this.settingNotification = settingNotification;
    this.settingNotificationTitle = settingNotificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. addView below does it when asked, and that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup. Breaking out leaves it on the first view not found, and no
    // later lookup runs.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.privacy_revoke_setting;
      AppCompatTextView privacyRevokeSetting = ViewBindings.findChildViewById(rootView, id);
      if (privacyRevokeSetting == null) {
        break missingId;
      }

      id = R.id.privacy_revoke_title;
      AppCompatTextView privacyRevokeTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyRevokeTitle == null) {
        break missingId;
      }

      id = R.id.setting_background_run;
      AppCompatTextView settingBackgroundRun = ViewBindings.findChildViewById(rootView, id);
      if (settingBackgroundRun == null) {
        break missingId;
      }

      id = R.id.setting_background_run_container;
      ConstraintLayout settingBackgroundRunContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingBackgroundRunContainer == null) {
        break missingId;
      }

      id = R.id.setting_background_run_title;
      AppCompatTextView settingBackgroundRunTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingBackgroundRunTitle == null) {
        break missingId;
      }

      id = R.id.setting_battery;
      AppCompatTextView settingBattery = ViewBindings.findChildViewById(rootView, id);
      if (settingBattery == null) {
        break missingId;
      }

      id = R.id.setting_battery_title;
      AppCompatTextView settingBatteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingBatteryTitle == null) {
        break missingId;
      }

      id = R.id.setting_destroy;
      AppCompatTextView settingDestroy = ViewBindings.findChildViewById(rootView, id);
      if (settingDestroy == null) {
        break missingId;
      }

      id = R.id.setting_header;
      // Typed as View since it is only passed on to ViewHeaderBinding.bind.
      View settingHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingHeader == null) {
        break missingId;
      }
      // The header is bound at this point in the sequence: after setting_destroy is found and
      // before setting_notification is searched.
      ViewHeaderBinding binding_settingHeader = ViewHeaderBinding.bind(settingHeader);

      id = R.id.setting_notification;
      AppCompatTextView settingNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingNotification == null) {
        break missingId;
      }

      id = R.id.setting_notification_title;
      AppCompatTextView settingNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingNotificationTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their views.
      return new ActivitySettingBinding((ConstraintLayout) rootView, rootLayout,
          privacyRevokeSetting, privacyRevokeTitle, settingBackgroundRun,
          settingBackgroundRunContainer, settingBackgroundRunTitle, settingBattery,
          settingBatteryTitle, settingDestroy, binding_settingHeader, settingNotification,
          settingNotificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
