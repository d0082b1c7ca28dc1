/*
 * Exposes a RelativeLayout as the binding root. getRoot returns whatever the public, reassignable
 * rootView field currently holds.
 */
package com.dorrovik.money.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NotificationQuickEntryBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
