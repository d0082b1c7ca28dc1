/*
 * Binds the periodic list screen by finding a content area, a create view, an included header and
 * a SwipeRecyclerView under a ConstraintLayout root, and holding them in final fields. inflate
 * creates the tree and defers to bind. bind checks each child in turn, wraps the header in its own
 * binding, and throws a NullPointerException with the resource name of the first child it cannot
 * find.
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

public final class ActivityPeriodicListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the cast root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView createButton;

  @NonNull
  public final ViewHeaderBinding header;

  /**
   * The list view from com.dorrovik.basic.widget.swipe; bind only finds it and does no setup on
   * it.
   */
  @NonNull
  public final SwipeRecyclerView resultList;

  public ActivityPeriodicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout content,
      @NonNull AppCompatTextView createButton, @NonNull ViewHeaderBinding header,
      @NonNull SwipeRecyclerView resultList) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.createButton = createButton;
    this.header = header;
    this.resultList = resultList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPeriodicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPeriodicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_periodic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPeriodicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, outside the null checks, so a root of another type throws ClassCastException
      // before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.periodic_list_content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.periodic_list_create;
      AppCompatTextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.periodic_list_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewHeaderBinding binding_header = ViewHeaderBinding.bind(header);

      // Checked last, so if both the header and the list are missing, the message names
      // periodic_list_header.
      id = R.id.periodic_list_result;
      SwipeRecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      return new ActivityPeriodicListBinding((ConstraintLayout) rootView, container, content,
          createButton, binding_header, resultList);
    }
    // getResourceName gives the full package, type and entry name of the failed id, and it throws
    // Resources.NotFoundException if the id has no such resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
