/*
 * Binds the dialog_privacy layout to typed, final fields for its title, message, prompt and tips
 * texts, a divider, an action area, and cancel and confirm texts. inflate creates the view tree
 * unattached, optionally adds it to the parent, and passes it to bind. bind checks eight children
 * by ID in the order shown and builds the binding only when all are found, else throws a
 * NullPointerException naming the first absent ID. Unlike the other dialog bindings here, it keeps
 * no separate content layout field.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView confirmButton;

  /**
   * Typed only as View, so bind accepts a view of any class under this ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView promptText;

  @NonNull
  public final AppCompatTextView tipsText;

  /**
   * Declared as TextView, so an AppCompatTextView or any other TextView subclass under this ID
   * binds as well.
   */
  @NonNull
  public final TextView titleText;

  public DialogPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionLayout, @NonNull AppCompatTextView cancelButton,
      @NonNull AppCompatTextView confirmButton, @NonNull View divider,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView promptText,
      @NonNull AppCompatTextView tipsText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.messageText = messageText;
    this.promptText = promptText;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets the inflater derive layout params from parent without
    // attaching; the addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    // id is reassigned before each of the eight lookups, so at a break it holds the ID that was
    // not found; if several are missing, the earliest in this order, starting with the action
    // layout, is reported.
    missingId: {
      id = R.id.privacy_action;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.privacy_cancel;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.privacy_confirm;
      AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.privacy_divider;
      // The generic lookup is inferred as View here, so no narrower cast is applied and only
      // absence can fail this step.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.privacy_message;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.privacy_prompt;
      AppCompatTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.privacy_tips;
      AppCompatTextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_privacy_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups succeed, so a layout whose root is not
      // a ConstraintLayout fails with ClassCastException only once every child was found.
      return new DialogPrivacyBinding((ConstraintLayout) rootView, actionLayout, cancelButton,
          confirmButton, divider, messageText, promptText, tipsText, titleText);
    }
    // getResourceName resolves the failing id to its full package:type/entry form, which becomes
    // the text after the fixed prefix in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
