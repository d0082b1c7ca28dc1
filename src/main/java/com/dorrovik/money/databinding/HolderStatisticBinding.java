/*
 * Binds holder_statistic, a row rooted at a ConstraintLayout, to typed fields for its amount,
 * category, icon, percent text and ProgressBar. inflate creates the row detached, attaches it to
 * the parent when asked and delegates to bind. bind resolves the five child ids in order and stops
 * at the first one that yields null, throwing with that id's resource name. The root is cast only
 * after all five are found.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class HolderStatisticBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout statisticContainer;

  @NonNull
  public final AppCompatTextView statisticAmount;

  @NonNull
  public final AppCompatTextView statisticCategory;

  @NonNull
  public final AppCompatImageView statisticIcon;

  @NonNull
  public final AppCompatTextView statisticPercent;

  /**
   * The view found under statistic_progress must be a ProgressBar. The generic lookup casts on
   * assignment, so another type fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar statisticProgress;

  public HolderStatisticBinding(@NonNull ConstraintLayout statisticContainer,
      @NonNull AppCompatTextView statisticAmount,
      @NonNull AppCompatTextView statisticCategory, @NonNull AppCompatImageView statisticIcon,
      @NonNull AppCompatTextView statisticPercent, @NonNull ProgressBar statisticProgress) {
    this.statisticContainer = statisticContainer;
    this.statisticAmount = statisticAmount;
    this.statisticCategory = statisticCategory;
    this.statisticIcon = statisticIcon;
    this.statisticPercent = statisticPercent;
    this.statisticProgress = statisticProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return statisticContainer;
  }

  @NonNull
  public static HolderStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStatisticBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup returns null and control breaks out,
    // the throw below reports that id, for example R.id.statistic_icon if the icon is absent.
    int id;
    missingId: {
      id = R.id.statistic_amount;
      AppCompatTextView statisticAmount = ViewBindings.findChildViewById(rootView, id);
      if (statisticAmount == null) {
        break missingId;
      }

      id = R.id.statistic_category;
      AppCompatTextView statisticCategory = ViewBindings.findChildViewById(rootView, id);
      if (statisticCategory == null) {
        break missingId;
      }

      id = R.id.statistic_icon;
      AppCompatImageView statisticIcon = ViewBindings.findChildViewById(rootView, id);
      if (statisticIcon == null) {
        break missingId;
      }

      id = R.id.statistic_percent;
      AppCompatTextView statisticPercent = ViewBindings.findChildViewById(rootView, id);
      if (statisticPercent == null) {
        break missingId;
      }

      id = R.id.statistic_progress;
      ProgressBar statisticProgress = ViewBindings.findChildViewById(rootView, id);
      if (statisticProgress == null) {
        break missingId;
      }

      // Casting after the lookups means a missing child is reported before a wrong root type is
      // detected.
      ConstraintLayout statisticContainer = (ConstraintLayout) rootView;

      return new HolderStatisticBinding(statisticContainer,
          statisticAmount, statisticCategory, statisticIcon, statisticPercent, statisticProgress);
    }
    // Only reached by break, since the successful path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
