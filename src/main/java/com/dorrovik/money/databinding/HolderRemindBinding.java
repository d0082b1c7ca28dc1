/*
 * Binds holder_remind, a swipeable reminder row rooted at a SwipeHolderLayout, exposing its delete
 * action, time text and content container. inflate creates the row detached, adds it to the parent
 * on request, then calls bind. bind casts the root first and then resolves each child id in order.
 * It leaves the labelled block at the first null, so the exception names the id that could not be
 * found.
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

import com.dorrovik.basic.widget.swipe.SwipeHolderLayout;
import com.dorrovik.money.R;

public final class HolderRemindBinding implements ViewBinding {
  @NonNull
  public final SwipeHolderLayout remindRoot;

  @NonNull
  public final SwipeHolderLayout remindSwipeLayout;

  @NonNull
  public final AppCompatTextView remindDelete;

  @NonNull
  public final TextView remindTime;

  @NonNull
  public final ConstraintLayout remindView;

  public HolderRemindBinding(@NonNull SwipeHolderLayout rootView,
      @NonNull SwipeHolderLayout remindSwipeLayout, @NonNull AppCompatTextView remindDelete,
      @NonNull TextView remindTime, @NonNull ConstraintLayout remindView) {
    this.remindRoot = rootView;
    // remindSwipeLayout and remindRoot hold the same view, both taken from the cast root.
    this.remindSwipeLayout = remindSwipeLayout;
    this.remindDelete = remindDelete;
    this.remindTime = remindTime;
    this.remindView = remindView;
  }

  @Override
  @NonNull
  public SwipeHolderLayout getRoot() {
    return remindRoot;
  }

  @NonNull
  public static HolderRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderRemindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a SwipeHolderLayout fails with
      // ClassCastException rather than the missing-id message.
      SwipeHolderLayout remindSwipeLayout = (SwipeHolderLayout) rootView;

      id = R.id.remind_delete;
      AppCompatTextView remindDelete = ViewBindings.findChildViewById(rootView, id);
      if (remindDelete == null) {
        break missingId;
      }

      id = R.id.remind_time;
      TextView remindTime = ViewBindings.findChildViewById(rootView, id);
      if (remindTime == null) {
        break missingId;
      }

      id = R.id.remind_view;
      ConstraintLayout remindView = ViewBindings.findChildViewById(rootView, id);
      if (remindView == null) {
        break missingId;
      }

      return new HolderRemindBinding((SwipeHolderLayout) rootView, remindSwipeLayout,
          remindDelete, remindTime, remindView);
    }
    // Only reached via break, when id still holds the last id tried. That id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
