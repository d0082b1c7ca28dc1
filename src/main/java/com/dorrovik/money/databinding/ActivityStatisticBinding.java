/*
 * Binds the statistics screen layout to typed fields: amount and date texts, a constitute image, a
 * preview card, a result list, a content layout and a nested header binding. The inflate overloads
 * build the tree from R.layout.activity_statistic and pass its root to bind. bind finds each
 * required child by ID in order and returns a complete binding, or throws naming the first absent
 * ID.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityStatisticBinding implements ViewBinding {
  /**
   * Same object as rootLayout; bind passes the one root into both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView statisticAmount;

  @NonNull
  public final AppCompatImageView statisticConstitute;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout statisticContent;

  @NonNull
  public final TextView statisticDate;

  /**
   * Stored as a ViewHeaderBinding built from the header view, not as the view itself.
   */
  @NonNull
  public final ViewHeaderBinding statisticHeader;

  @NonNull
  public final CardView statisticPreview;

  @NonNull
  public final RecyclerView statisticResult;

  /**
   * rootLayout is the fourth parameter, after the amount and constitute views, and the call in
   * bind must keep this order.
   */
  public ActivityStatisticBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statisticAmount, @NonNull AppCompatImageView statisticConstitute,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout statisticContent,
      @NonNull TextView statisticDate, @NonNull ViewHeaderBinding statisticHeader,
      @NonNull CardView statisticPreview, @NonNull RecyclerView statisticResult) {
    this.rootView = rootView;
    this.statisticAmount = statisticAmount;
    this.statisticConstitute = statisticConstitute;
    this.rootLayout = rootLayout;
    this.statisticContent = statisticContent;
    this.statisticDate = statisticDate;
    this.statisticHeader = statisticHeader;
    this.statisticPreview = statisticPreview;
    this.statisticResult = statisticResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation. addView below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found.
    missingId: {
      id = R.id.statisticAmount;
      TextView statisticAmount = ViewBindings.findChildViewById(rootView, id);
      if (statisticAmount == null) {
        break missingId;
      }

      id = R.id.statisticConstitute;
      AppCompatImageView statisticConstitute = ViewBindings.findChildViewById(rootView, id);
      if (statisticConstitute == null) {
        break missingId;
      }

      // The cast comes after two lookups. A root of the wrong type throws ClassCastException only
      // once statisticAmount and statisticConstitute are found; if either is absent, the
      // missing-view exception is thrown instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.statisticContent;
      ConstraintLayout statisticContent = ViewBindings.findChildViewById(rootView, id);
      if (statisticContent == null) {
        break missingId;
      }

      id = R.id.statisticDate;
      TextView statisticDate = ViewBindings.findChildViewById(rootView, id);
      if (statisticDate == null) {
        break missingId;
      }

      id = R.id.statisticHeader;
      // Looked up as a plain View because it is wrapped by ViewHeaderBinding.bind next.
      View statisticHeader = ViewBindings.findChildViewById(rootView, id);
      if (statisticHeader == null) {
        break missingId;
      }
      ViewHeaderBinding binding_statisticHeader = ViewHeaderBinding.bind(statisticHeader);

      id = R.id.statisticPreview;
      CardView statisticPreview = ViewBindings.findChildViewById(rootView, id);
      if (statisticPreview == null) {
        break missingId;
      }

      id = R.id.statisticResult;
      RecyclerView statisticResult = ViewBindings.findChildViewById(rootView, id);
      if (statisticResult == null) {
        break missingId;
      }

      return new ActivityStatisticBinding((ConstraintLayout) rootView, statisticAmount,
          statisticConstitute, rootLayout, statisticContent, statisticDate, binding_statisticHeader,
          statisticPreview, statisticResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
