/*
 * Offers a FrameLayout through the ViewBinding contract. getRoot simply hands back the value last
 * stored in the public rootView field.
 */
package com.dorrovik.money.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupPermissionExplainBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
