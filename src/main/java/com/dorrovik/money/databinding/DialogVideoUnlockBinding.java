/*
 * Holds typed references to the four text views of the video-unlock dialog (title, prompt, cancel
 * and confirm) under a ConstraintLayout root. inflate creates the layout and passes it to bind.
 * bind checks each id in turn and throws on the first one not found, so a binding exists only when
 * all four views are present.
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

import com.dorrovik.money.R;

public final class DialogVideoUnlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView videoUnlockCancel;

  @NonNull
  public final AppCompatTextView videoUnlockConfirm;

  @NonNull
  public final AppCompatTextView videoUnlockPrompt;

  @NonNull
  public final AppCompatTextView videoUnlockTitle;

  /**
   * Stores the references as given. bind is the path that guarantees none of them is null.
   */
  public DialogVideoUnlockBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView videoUnlockCancel, @NonNull AppCompatTextView videoUnlockConfirm,
      @NonNull AppCompatTextView videoUnlockPrompt, @NonNull AppCompatTextView videoUnlockTitle) {
    this.root = root;
    this.videoUnlockCancel = videoUnlockCancel;
    this.videoUnlockConfirm = videoUnlockConfirm;
    this.videoUnlockPrompt = videoUnlockPrompt;
    this.videoUnlockTitle = videoUnlockTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogVideoUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens below so that bind always
    // receives the inflated root itself, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are missing. For
      // example, if the cancel and title views are both absent, only the cancel id appears in the
      // message.
      id = R.id.videoUnlockCancel;
      AppCompatTextView videoUnlockCancel = ViewBindings.findChildViewById(rootView, id);
      if (videoUnlockCancel == null) {
        break missingId;
      }

      id = R.id.videoUnlockConfirm;
      AppCompatTextView videoUnlockConfirm = ViewBindings.findChildViewById(rootView, id);
      if (videoUnlockConfirm == null) {
        break missingId;
      }

      id = R.id.videoUnlockPrompt;
      AppCompatTextView videoUnlockPrompt = ViewBindings.findChildViewById(rootView, id);
      if (videoUnlockPrompt == null) {
        break missingId;
      }

      id = R.id.videoUnlockTitle;
      AppCompatTextView videoUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoUnlockTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException rather than the missing-view error if the layout
      // root has another type.
      return new DialogVideoUnlockBinding((ConstraintLayout) rootView, videoUnlockCancel,
          videoUnlockConfirm, videoUnlockPrompt, videoUnlockTitle);
    }
    // id names the view whose lookup returned null, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
