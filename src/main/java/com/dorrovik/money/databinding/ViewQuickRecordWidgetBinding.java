/*
 * Presents a LinearLayout as the ViewBinding root. getRoot returns whatever value the public,
 * non-final rootView field holds.
 */
package com.dorrovik.money.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewQuickRecordWidgetBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
