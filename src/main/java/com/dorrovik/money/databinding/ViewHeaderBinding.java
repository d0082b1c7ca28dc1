/*
 * Wraps a header layout whose ConstraintLayout root holds a back image and a title text. bind
 * looks up header_back and then header_title, and builds the binding only if both exist.
 */
package com.dorrovik.money.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ViewHeaderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView headerBack;

    @NonNull
    public final TextView headerTitle;

    /**
     * Stores the root and its two children without checks. bind supplies them only after verifying
     * each.
     */
    public ViewHeaderBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatImageView headerBack,
                             @NonNull TextView headerTitle) {
        this.rootView = rootView;
        this.headerBack = headerBack;
        this.headerTitle = headerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHeaderBinding bind(@NonNull View rootView) {
        // Holds the ID under search, so after a break it names whichever of the two views was
        // found absent first.
        int id;
        missingId:
        {
            id = R.id.header_back;
            AppCompatImageView headerBack = ViewBindings.findChildViewById(rootView, id);
            if (headerBack == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            // Any root type other than ConstraintLayout throws ClassCastException at this cast.
            return new ViewHeaderBinding((ConstraintLayout) rootView, headerBack, headerTitle);
        }
        // Builds the exception message from the failed ID's resource name, ending in header_back
        // or header_title depending on which lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
