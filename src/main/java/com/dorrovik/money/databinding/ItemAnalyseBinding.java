/*
 * Binds item_analyse, a row rooted at a ConstraintLayout, to typed fields for its remarks
 * container, icon, amount, category, detail and time views. inflate creates the row detached, adds
 * it to the parent on request and hands it to bind. bind casts the root first, then resolves the
 * six child ids in order, breaking out of the labelled block at the first null so the exception
 * names that id. The constructor is passed the root for both analyseRoot and analyseContainer, so
 * those two fields refer to the same view.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ItemAnalyseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout analyseRoot;

  @NonNull
  public final ConstraintLayout analyseContainer;

  @NonNull
  public final ConstraintLayout analyseRecordRemarks;

  /**
   * Declared as the platform ImageView, so the view under iv_analyse_icon may be any ImageView
   * subclass.
   */
  @NonNull
  public final ImageView analyseIcon;

  @NonNull
  public final AppCompatTextView analyseAmount;

  @NonNull
  public final AppCompatTextView analyseCategory;

  @NonNull
  public final AppCompatTextView analyseDetail;

  @NonNull
  public final AppCompatTextView analyseTime;

  public ItemAnalyseBinding(@NonNull ConstraintLayout analyseRoot,
      @NonNull ConstraintLayout analyseContainer,
      @NonNull ConstraintLayout analyseRecordRemarks, @NonNull ImageView analyseIcon,
      @NonNull AppCompatTextView analyseAmount, @NonNull AppCompatTextView analyseCategory,
      @NonNull AppCompatTextView analyseDetail, @NonNull AppCompatTextView analyseTime) {
    this.analyseRoot = analyseRoot;
    this.analyseContainer = analyseContainer;
    this.analyseRecordRemarks = analyseRecordRemarks;
    this.analyseIcon = analyseIcon;
    this.analyseAmount = analyseAmount;
    this.analyseCategory = analyseCategory;
    this.analyseDetail = analyseDetail;
    this.analyseTime = analyseTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return analyseRoot;
  }

  @NonNull
  public static ItemAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself, which bind requires. attachToParent
    // then adds the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_analyse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnalyseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any ids are checked.
      ConstraintLayout analyseRoot = (ConstraintLayout) rootView;

      id = R.id.cl_record_remarks;
      ConstraintLayout analyseRecordRemarks = ViewBindings.findChildViewById(rootView, id);
      if (analyseRecordRemarks == null) {
        break missingId;
      }

      id = R.id.iv_analyse_icon;
      ImageView analyseIcon = ViewBindings.findChildViewById(rootView, id);
      if (analyseIcon == null) {
        break missingId;
      }

      id = R.id.tv_analyse_amount;
      AppCompatTextView analyseAmount = ViewBindings.findChildViewById(rootView, id);
      if (analyseAmount == null) {
        break missingId;
      }

      id = R.id.tv_analyse_category;
      AppCompatTextView analyseCategory = ViewBindings.findChildViewById(rootView, id);
      if (analyseCategory == null) {
        break missingId;
      }

      id = R.id.tv_analyse_detail;
      AppCompatTextView analyseDetail = ViewBindings.findChildViewById(rootView, id);
      if (analyseDetail == null) {
        break missingId;
      }

      id = R.id.tv_analyse_time;
      AppCompatTextView analyseTime = ViewBindings.findChildViewById(rootView, id);
      if (analyseTime == null) {
        break missingId;
      }

      // analyseRoot fills both the root slot and the container slot.
      return new ItemAnalyseBinding(analyseRoot, analyseRoot,
          analyseRecordRemarks, analyseIcon, analyseAmount, analyseCategory, analyseDetail,
          analyseTime);
    }
    // id still holds the lookup that broke out, for example R.id.tv_analyse_detail when only that
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
