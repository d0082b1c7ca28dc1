/*
 * Binds the activity_about layout's views to typed final fields, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind, and bind can also be
 * called on a tree that already exists. bind finds each required child by id and wraps the
 * included header in its own ViewHeaderBinding. It then either returns a fully populated instance
 * or throws, naming the first id it could not find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * This is the object bind received, cast to ConstraintLayout, and getRoot returns exactly this
   * reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutCopyright;

  @NonNull
  public final AppCompatTextView aboutDon;

  @NonNull
  public final AppCompatTextView aboutFilings;

  @NonNull
  public final Guideline aboutGuide;

  /**
   * Holds a nested binding rather than a View. The header's children are reached through this
   * object, which bind builds from the included view.
   */
  @NonNull
  public final ViewHeaderBinding aboutHeader;

  @NonNull
  public final AppCompatTextView aboutPrivacyPolicy;

  @NonNull
  public final AppCompatTextView aboutServiceAgreement;

  @NonNull
  public final AppCompatTextView aboutTitle;

  @NonNull
  public final AppCompatImageView aboutVectors;

  @NonNull
  public final AppCompatTextView aboutVersion;

  public ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutCopyright, @NonNull AppCompatTextView aboutDon,
      @NonNull AppCompatTextView aboutFilings, @NonNull Guideline aboutGuide,
      @NonNull ViewHeaderBinding aboutHeader, @NonNull AppCompatTextView aboutPrivacyPolicy,
      @NonNull AppCompatTextView aboutServiceAgreement, @NonNull AppCompatTextView aboutTitle,
      @NonNull AppCompatImageView aboutVectors, @NonNull AppCompatTextView aboutVersion) {
    this.rootView = rootView;
    this.aboutCopyright = aboutCopyright;
    this.aboutDon = aboutDon;
    this.aboutFilings = aboutFilings;
    this.aboutGuide = aboutGuide;
    this.aboutHeader = aboutHeader;
    this.aboutPrivacyPolicy = aboutPrivacyPolicy;
    this.aboutServiceAgreement = aboutServiceAgreement;
    this.aboutTitle = aboutTitle;
    this.aboutVectors = aboutVectors;
    this.aboutVersion = aboutVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, because the attaching
    // form would return parent instead of the new root, and bind needs the root. Here parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id is set before each lookup. On a break it therefore still names the missing view, and the
    // message at the end depends on this.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view, so only that one is reported.
      // findChildViewById is generic, so a view of the wrong class under this id fails here with
      // ClassCastException.
      id = R.id.about_copyright;
      AppCompatTextView aboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.about_don;
      AppCompatTextView aboutDon = ViewBindings.findChildViewById(rootView, id);
      if (aboutDon == null) {
        break missingId;
      }

      id = R.id.aboutFilings;
      AppCompatTextView aboutFilings = ViewBindings.findChildViewById(rootView, id);
      if (aboutFilings == null) {
        break missingId;
      }

      id = R.id.about_guide;
      Guideline aboutGuide = ViewBindings.findChildViewById(rootView, id);
      if (aboutGuide == null) {
        break missingId;
      }

      id = R.id.about_header;
      View aboutHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboutHeader == null) {
        break missingId;
      }
      ViewHeaderBinding binding_aboutHeader = ViewHeaderBinding.bind(aboutHeader);

      id = R.id.about_privacy_policy;
      AppCompatTextView aboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.about_service_agreement;
      AppCompatTextView aboutServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (aboutServiceAgreement == null) {
        break missingId;
      }

      id = R.id.about_title;
      AppCompatTextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.about_vectors;
      AppCompatImageView aboutVectors = ViewBindings.findChildViewById(rootView, id);
      if (aboutVectors == null) {
        break missingId;
      }

      id = R.id.about_version;
      AppCompatTextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the tree's root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, aboutCopyright, aboutDon,
          aboutFilings, aboutGuide, binding_aboutHeader, aboutPrivacyPolicy, aboutServiceAgreement,
          aboutTitle, aboutVectors, aboutVersion);
    }
    // For example, suppose about_copyright and about_don are found but aboutFilings is not. Then
    // id still holds R.id.aboutFilings, and the message ends with its full package:type/entry
    // name, such as com.dorrovik.money:id/aboutFilings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
