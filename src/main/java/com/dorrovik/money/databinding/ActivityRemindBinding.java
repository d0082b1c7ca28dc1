/*
 * Binds the reminders screen layout to typed fields, including a nested header binding built from
 * the included header view. The inflate overloads build the tree from R.layout.activity_remind and
 * pass its root to bind. bind resolves each required child in a fixed order and returns a complete
 * binding, or throws naming the first ID it could not find.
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

import com.dorrovik.basic.widget.swipe.SwipeRecyclerView;
import com.dorrovik.money.R;

public final class ActivityRemindBinding implements ViewBinding {
  /**
   * Same object as rootLayout; both come from the single root passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout remindContent;

  @NonNull
  public final AppCompatTextView remindCreateText;

  /**
   * Wraps the view found under remind_header rather than holding the raw view; its own fields come
   * from ViewHeaderBinding.bind.
   */
  @NonNull
  public final ViewHeaderBinding headerBinding;

  @NonNull
  public final SwipeRecyclerView remindResult;

  public ActivityRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout remindContent,
      @NonNull AppCompatTextView remindCreateText, @NonNull ViewHeaderBinding headerBinding,
      @NonNull SwipeRecyclerView remindResult) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.remindContent = remindContent;
    this.remindCreateText = remindCreateText;
    this.headerBinding = headerBinding;
    this.remindResult = remindResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params here. The root is attached by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it set to the ID of the absent view.
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.remind_content;
      ConstraintLayout remindContent = ViewBindings.findChildViewById(rootView, id);
      if (remindContent == null) {
        break missingId;
      }

      id = R.id.remind_create;
      AppCompatTextView remindCreateText = ViewBindings.findChildViewById(rootView, id);
      if (remindCreateText == null) {
        break missingId;
      }

      id = R.id.remind_header;
      // Looked up as a plain View because it is handed to ViewHeaderBinding.bind rather than
      // stored directly.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header is bound at this point, after the view is found and before remind_result is
      // looked up.
      ViewHeaderBinding headerBinding = ViewHeaderBinding.bind(headerView);

      id = R.id.remind_result;
      SwipeRecyclerView remindResult = ViewBindings.findChildViewById(rootView, id);
      if (remindResult == null) {
        break missingId;
      }

      return new ActivityRemindBinding((ConstraintLayout) rootView, rootLayout, remindContent,
          remindCreateText, headerBinding, remindResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves the numeric ID to its full resource name so the message names the first absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
