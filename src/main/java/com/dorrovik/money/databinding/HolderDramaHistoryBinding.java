/*
 * Binds a history card with a header layout and a RecyclerView list under a CardView root. inflate
 * builds it from holder_drama_history and hands the tree to bind, which casts the root, finds
 * header and result, and throws naming the first one absent.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class HolderDramaHistoryBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The same object as rootView, reachable under the name root.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView result;

  public HolderDramaHistoryBinding(@NonNull CardView rootView, @NonNull CardView root,
      @NonNull ConstraintLayout header, @NonNull RecyclerView result) {
    this.rootView = rootView;
    this.root = root;
    this.header = header;
    this.result = result;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDramaHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_drama_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDramaHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before the lookups, so a root that is not a CardView fails with
      // ClassCastException even if both children exist.
      CardView root = (CardView) rootView;

      // The IDs dramaHistoryHeader and dramaHistoryResult fill the fields header and result; the
      // exception below reports the layout ID name, not the field name.
      id = R.id.dramaHistoryHeader;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.dramaHistoryResult;
      RecyclerView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      return new HolderDramaHistoryBinding((CardView) rootView, root, header, result);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
