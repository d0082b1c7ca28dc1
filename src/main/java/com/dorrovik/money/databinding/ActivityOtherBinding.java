/*
 * Binds a layout that pairs a WebView with an included header under a ConstraintLayout root. bind
 * looks up the WebView first and then the header, which it wraps in its own ViewHeaderBinding, and
 * returns a holder only when both exist. inflate reaches the same result starting from the layout
 * resource.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityOtherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  /**
   * A nested binding built from the included header view by ViewHeaderBinding.bind.
   */
  @NonNull
  public final ViewHeaderBinding header;

  public ActivityOtherBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
      @NonNull ViewHeaderBinding header) {
    this.rootView = rootView;
    this.webView = webView;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The WebView is searched under the other_container id, so a missing WebView is reported by
      // that id's name, not by webView.
      id = R.id.other_container;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.other_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewHeaderBinding binding_header = ViewHeaderBinding.bind(header);

      // The root is cast only here, after both lookups succeed, so a missing view is reported
      // before a wrong root type would be.
      return new ActivityOtherBinding((ConstraintLayout) rootView, webView, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
