/*
 * Binds the holder_record layout, a swipeable row whose root is a SwipeHolderLayout, to typed
 * fields for its amount, category, delete, icon, remarks, result and time views. inflate creates
 * the row, attaches it to the parent only on request, and passes it to bind, which looks each
 * child up by id in a fixed order. The first id that resolves to null aborts binding with an
 * exception naming that id. Otherwise every final field is filled and the object does not change
 * afterwards.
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

import com.dorrovik.basic.widget.swipe.SwipeHolderLayout;
import com.dorrovik.money.R;

public final class HolderRecordBinding implements ViewBinding {
  @NonNull
  public final SwipeHolderLayout recordRoot;
  @NonNull
  public final AppCompatTextView recordAmount;
  @NonNull
  public final AppCompatTextView recordCategory;
  @NonNull
  public final SwipeHolderLayout recordSwipeLayout;
  @NonNull
  public final AppCompatTextView recordDelete;
  @NonNull
  public final AppCompatImageView recordIcon;
  @NonNull
  public final AppCompatTextView recordRemarks;
  @NonNull
  public final ConstraintLayout recordResult;
  @NonNull
  public final AppCompatTextView recordTime;

  public HolderRecordBinding(@NonNull SwipeHolderLayout rootView, @NonNull AppCompatTextView recordAmount,
                             @NonNull AppCompatTextView recordCategory, @NonNull SwipeHolderLayout recordSwipeLayout,
                             @NonNull AppCompatTextView recordDelete, @NonNull AppCompatImageView recordIcon,
                             @NonNull AppCompatTextView recordRemarks, @NonNull ConstraintLayout recordResult,
                             @NonNull AppCompatTextView recordTime) {
    this.recordRoot = rootView;
    this.recordAmount = recordAmount;
    this.recordCategory = recordCategory;
    this.recordSwipeLayout = recordSwipeLayout;
    this.recordDelete = recordDelete;
    this.recordIcon = recordIcon;
    this.recordRemarks = recordRemarks;
    this.recordResult = recordResult;
    this.recordTime = recordTime;
  }

  @Override
  @NonNull
  public SwipeHolderLayout getRoot() {
    return recordRoot;
  }

  @NonNull
  public static HolderRecordBinding inflate(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the row itself rather than the
    // parent, which bind needs. attachToParent then adds the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRecordBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so that, when a lookup fails, the exception below reports
    // exactly that id. For example, if recordIcon is absent, id is still R.id.recordIcon when
    // control reaches the throw.
    int id;
    missingId: {
      id = R.id.recordAmount;
      AppCompatTextView recordAmount = ViewBindings.findChildViewById(rootView, id);
      if (recordAmount != null) {
        id = R.id.recordCategory;
        AppCompatTextView recordCategory = ViewBindings.findChildViewById(rootView, id);
        if (recordCategory != null) {
          // The root must be a SwipeHolderLayout. Any other type fails here with a
          // ClassCastException before the remaining ids are checked.
          SwipeHolderLayout recordSwipeLayout = (SwipeHolderLayout) rootView;
          id = R.id.recordDelete;
          AppCompatTextView recordDelete = ViewBindings.findChildViewById(rootView, id);
          if (recordDelete != null) {
            id = R.id.recordIcon;
            AppCompatImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
            if (recordIcon != null) {
              id = R.id.recordRemarks;
              AppCompatTextView recordRemarks = ViewBindings.findChildViewById(rootView, id);
              if (recordRemarks != null) {
                id = R.id.recordResult;
                ConstraintLayout recordResult = ViewBindings.findChildViewById(rootView, id);
                if (recordResult != null) {
                  id = R.id.recordTime;
                  AppCompatTextView recordTime = ViewBindings.findChildViewById(rootView, id);
                  if (recordTime != null) {
                    return new HolderRecordBinding((SwipeHolderLayout) rootView, recordAmount, recordCategory,
                        recordSwipeLayout, recordDelete, recordIcon, recordRemarks, recordResult,
                        recordTime);
                  }
                }
              }
            }
          }
        }
      }
      // Reached only when some lookup returned null, since the fully successful path returns
      // inside the nested checks.
      break missingId;
    }
    // getResourceName turns the failing id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
