/*
 * Binds the fragment_record_list layout: it either inflates the layout or takes an existing root,
 * finds nineteen descendant views by id and holds them, together with the root ConstraintLayout,
 * as final public fields. Besides plain layouts, text views and image views, the set includes a
 * RecyclerView, a Material FloatingActionButton and the app's own StatusView. Each is fetched
 * through the generic ViewBindings lookup, so its type comes from the local variable's
 * declaration. inflate feeds into bind, and bind calls the constructor only once every lookup has
 * succeeded; the first missing id ends the process with a NullPointerException naming that
 * resource.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentRecordListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout balanceLayout;

  @NonNull
  public final AppCompatTextView balanceAmount;

  @NonNull
  public final AppCompatTextView balanceTitle;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FloatingActionButton createButton;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final AppCompatImageView dateMore;

  @NonNull
  public final ConstraintLayout expensesLayout;

  @NonNull
  public final AppCompatTextView expensesAmount;

  @NonNull
  public final AppCompatTextView expensesTitle;

  @NonNull
  public final AppCompatImageView header;

  @NonNull
  public final ConstraintLayout incomeLayout;

  @NonNull
  public final AppCompatTextView incomeAmount;

  @NonNull
  public final AppCompatTextView incomeTitle;

  @NonNull
  public final AppCompatTextView monthText;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final StatusView status;

  @NonNull
  public final AppCompatTextView yearText;

  /**
   * Parameters are positional and several share a type, for instance eight AppCompatTextViews, so
   * bind must pass them in exactly this order; swapping two of the same type would compile and
   * bind the wrong view without any error.
   */
  public FragmentRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout balanceLayout, @NonNull AppCompatTextView balanceAmount,
      @NonNull AppCompatTextView balanceTitle, @NonNull ConstraintLayout container,
      @NonNull FloatingActionButton createButton, @NonNull ConstraintLayout dateLayout,
      @NonNull AppCompatImageView dateMore, @NonNull ConstraintLayout expensesLayout,
      @NonNull AppCompatTextView expensesAmount, @NonNull AppCompatTextView expensesTitle,
      @NonNull AppCompatImageView header, @NonNull ConstraintLayout incomeLayout,
      @NonNull AppCompatTextView incomeAmount, @NonNull AppCompatTextView incomeTitle,
      @NonNull AppCompatTextView monthText, @NonNull ConstraintLayout previewLayout,
      @NonNull RecyclerView resultList, @NonNull StatusView status,
      @NonNull AppCompatTextView yearText) {
    this.rootView = rootView;
    this.balanceLayout = balanceLayout;
    this.balanceAmount = balanceAmount;
    this.balanceTitle = balanceTitle;
    this.container = container;
    this.createButton = createButton;
    this.dateLayout = dateLayout;
    this.dateMore = dateMore;
    this.expensesLayout = expensesLayout;
    this.expensesAmount = expensesAmount;
    this.expensesTitle = expensesTitle;
    this.header = header;
    this.incomeLayout = incomeLayout;
    this.incomeAmount = incomeAmount;
    this.incomeTitle = incomeTitle;
    this.monthText = monthText;
    this.previewLayout = previewLayout;
    this.resultList = resultList;
    this.status = status;
    this.yearText = yearText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout's own top view, then attaches it manually when
    // asked; parent may be null only when attachToParent is false, since addView would otherwise
    // be called on null.
    View root = inflater.inflate(R.layout.fragment_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The result of bind is returned unchanged, so inflate fails the same way as bind when the
    // layout lacks a required id.
    return bind(root);
  }

  @NonNull
  public static FragmentRecordListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters; each one either assigns its
      // local or breaks out with id still naming the view just searched for.
      id = R.id.record_list_balance;
      ConstraintLayout balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
        break missingId;
      }

      id = R.id.record_list_balance_amount;
      AppCompatTextView balanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceAmount == null) {
        break missingId;
      }

      id = R.id.record_list_balance_title;
      AppCompatTextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.record_list_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.record_list_create;
      // The declared type here decides what findChildViewById is inferred to return, so if the
      // record_list_create view is not a FloatingActionButton the assignment throws
      // ClassCastException instead of breaking out.
      FloatingActionButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.record_list_date;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.record_list_date_more;
      AppCompatImageView dateMore = ViewBindings.findChildViewById(rootView, id);
      if (dateMore == null) {
        break missingId;
      }

      id = R.id.record_list_expenses;
      ConstraintLayout expensesLayout = ViewBindings.findChildViewById(rootView, id);
      if (expensesLayout == null) {
        break missingId;
      }

      id = R.id.record_list_expenses_amount;
      AppCompatTextView expensesAmount = ViewBindings.findChildViewById(rootView, id);
      if (expensesAmount == null) {
        break missingId;
      }

      id = R.id.record_list_expenses_title;
      AppCompatTextView expensesTitle = ViewBindings.findChildViewById(rootView, id);
      if (expensesTitle == null) {
        break missingId;
      }

      id = R.id.record_list_header;
      AppCompatImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.record_list_income;
      ConstraintLayout incomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomeLayout == null) {
        break missingId;
      }

      id = R.id.record_list_income_amount;
      AppCompatTextView incomeAmount = ViewBindings.findChildViewById(rootView, id);
      if (incomeAmount == null) {
        break missingId;
      }

      id = R.id.record_list_income_title;
      AppCompatTextView incomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (incomeTitle == null) {
        break missingId;
      }

      id = R.id.record_list_month;
      AppCompatTextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.record_list_preview;
      ConstraintLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.record_list_result;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.record_list_status;
      // StatusView comes from the app's widget package; it is matched purely by id like the
      // standard widgets, with no extra setup here.
      StatusView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.record_list_year;
      AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // Only reached when all nineteen locals are non-null; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new FragmentRecordListBinding((ConstraintLayout) rootView, balanceLayout, balanceAmount,
          balanceTitle, container, createButton, dateLayout, dateMore, expensesLayout,
          expensesAmount, expensesTitle, header, incomeLayout, incomeAmount, incomeTitle, monthText,
          previewLayout, resultList, status, yearText);
    }
    // Example: if record_list_date_more is absent, the break happens with id set to that resource,
    // so the message ends with its full name and later ids such as record_list_expenses are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
