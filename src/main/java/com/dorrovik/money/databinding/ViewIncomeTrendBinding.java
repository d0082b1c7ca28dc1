/*
 * Gathers the views of an income trend card: a header plus average, increase and maximum sections.
 * Each section is a ConstraintLayout paired with a title and an amount text view. Only bind
 * produces an instance; it verifies all ten children in declaration order and throws on the first
 * missing one. The root view it receives must be a CardView, and no inflate method exists, so the
 * layout must be inflated before bind is called.
 */
package com.dorrovik.money.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.money.R;

public final class ViewIncomeTrendBinding implements ViewBinding {

    /**
     * The CardView that getRoot returns. It is the one view taken from bind's argument directly
     * instead of by ID lookup.
     */
    @NonNull
    public final CardView rootView;

    /**
     * Outer layout of the average section. Its title and amount children are kept separately so
     * text can be set without another lookup.
     */
    @NonNull
    public final ConstraintLayout incomeTrendAverage;

    @NonNull
    public final AppCompatTextView incomeTrendAverageAmount;

    @NonNull
    public final AppCompatTextView incomeTrendAverageTitle;

    /**
     * Header container, checked fourth in bind, after the three average-section views.
     */
    @NonNull
    public final ConstraintLayout incomeTrendHeader;

    @NonNull
    public final ConstraintLayout incomeTrendIncrease;

    @NonNull
    public final AppCompatTextView incomeTrendIncreaseAmount;

    @NonNull
    public final AppCompatTextView incomeTrendIncreaseTitle;

    @NonNull
    public final ConstraintLayout incomeTrendMaximum;

    @NonNull
    public final AppCompatTextView incomeTrendMaximumAmount;

    @NonNull
    public final AppCompatTextView incomeTrendMaximumTitle;

    /**
     * Assigns all eleven views unchecked. Direct callers must pass non-null views from the same
     * inflated layout, as bind does.
     */
    public ViewIncomeTrendBinding(@NonNull CardView rootView,
                                  @NonNull ConstraintLayout incomeTrendAverage,
                                  @NonNull AppCompatTextView incomeTrendAverageAmount,
                                  @NonNull AppCompatTextView incomeTrendAverageTitle,
                                  @NonNull ConstraintLayout incomeTrendHeader,
                                  @NonNull ConstraintLayout incomeTrendIncrease,
                                  @NonNull AppCompatTextView incomeTrendIncreaseAmount,
                                  @NonNull AppCompatTextView incomeTrendIncreaseTitle,
                                  @NonNull ConstraintLayout incomeTrendMaximum,
                                  @NonNull AppCompatTextView incomeTrendMaximumAmount,
                                  @NonNull AppCompatTextView incomeTrendMaximumTitle) {
        this.rootView = rootView;
        this.incomeTrendAverage = incomeTrendAverage;
        this.incomeTrendAverageAmount = incomeTrendAverageAmount;
        this.incomeTrendAverageTitle = incomeTrendAverageTitle;
        this.incomeTrendHeader = incomeTrendHeader;
        this.incomeTrendIncrease = incomeTrendIncrease;
        this.incomeTrendIncreaseAmount = incomeTrendIncreaseAmount;
        this.incomeTrendIncreaseTitle = incomeTrendIncreaseTitle;
        this.incomeTrendMaximum = incomeTrendMaximum;
        this.incomeTrendMaximumAmount = incomeTrendMaximumAmount;
        this.incomeTrendMaximumTitle = incomeTrendMaximumTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * For each child in turn: record its ID, search under rootView, and leave the labelled block
     * if nothing is found. If the header and the maximum amount are both absent, the message names
     * incomeTrendHeader because it is searched first.
     */
    @NonNull
    public static ViewIncomeTrendBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so the error path after it knows which lookup failed.
        int id;
        missingId:
        {
            id = R.id.incomeTrendAverage;
            // The generic result is cast on assignment, so a view with this ID of another class
            // throws ClassCastException here rather than being reported as missing.
            ConstraintLayout incomeTrendAverage = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendAverage == null) {
                break missingId;
            }

            id = R.id.incomeTrendAverageAmount;
            AppCompatTextView incomeTrendAverageAmount = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendAverageAmount == null) {
                break missingId;
            }

            id = R.id.incomeTrendAverageTitle;
            AppCompatTextView incomeTrendAverageTitle = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendAverageTitle == null) {
                break missingId;
            }

            id = R.id.incomeTrendHeader;
            ConstraintLayout incomeTrendHeader = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendHeader == null) {
                break missingId;
            }

            id = R.id.incomeTrendIncrease;
            ConstraintLayout incomeTrendIncrease = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendIncrease == null) {
                break missingId;
            }

            id = R.id.incomeTrendIncreaseAmount;
            AppCompatTextView incomeTrendIncreaseAmount = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendIncreaseAmount == null) {
                break missingId;
            }

            id = R.id.incomeTrendIncreaseTitle;
            AppCompatTextView incomeTrendIncreaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendIncreaseTitle == null) {
                break missingId;
            }

            id = R.id.incomeTrendMaximum;
            ConstraintLayout incomeTrendMaximum = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendMaximum == null) {
                break missingId;
            }

            id = R.id.incomeTrendMaximumAmount;
            AppCompatTextView incomeTrendMaximumAmount = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendMaximumAmount == null) {
                break missingId;
            }

            id = R.id.incomeTrendMaximumTitle;
            AppCompatTextView incomeTrendMaximumTitle = ViewBindings.findChildViewById(rootView, id);
            if (incomeTrendMaximumTitle == null) {
                break missingId;
            }

            // Runs only after every lookup succeeded. A root that is not a CardView throws
            // ClassCastException at this cast.
            return new ViewIncomeTrendBinding((CardView) rootView, incomeTrendAverage, incomeTrendAverageAmount,
                    incomeTrendAverageTitle, incomeTrendHeader, incomeTrendIncrease, incomeTrendIncreaseAmount,
                    incomeTrendIncreaseTitle, incomeTrendMaximum, incomeTrendMaximumAmount, incomeTrendMaximumTitle);
        }
        // Names the missing view by resource name, e.g. "com.dorrovik.money:id/incomeTrendHeader", in
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
