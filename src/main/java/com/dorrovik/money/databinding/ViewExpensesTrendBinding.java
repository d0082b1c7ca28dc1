/*
 * Collects the views of an expenses trend card: a header and three sections for average, increase
 * and maximum. Each section is a ConstraintLayout holding a title and an amount text view. bind is
 * the only factory here; it walks the ten child IDs in a fixed order, stops at the first absent
 * one, and otherwise wraps the root, which must be a CardView. There is no inflate method, so the
 * layout has to be inflated elsewhere before bind is called.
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

public final class ViewExpensesTrendBinding implements ViewBinding {

    /**
     * The card at the root of the layout, the only view not found by ID. getRoot returns it.
     */
    @NonNull
    public final CardView rootView;

    /**
     * Container of the average section, with its title and amount as separate fields below. The
     * increase and maximum sections repeat the same three-field pattern.
     */
    @NonNull
    public final ConstraintLayout expensesTrendAverage;

    @NonNull
    public final AppCompatTextView expensesTrendAverageAmount;

    @NonNull
    public final AppCompatTextView expensesTrendAverageTitle;

    @NonNull
    public final ConstraintLayout expensesTrendHeader;

    @NonNull
    public final ConstraintLayout expensesTrendIncrease;

    @NonNull
    public final AppCompatTextView expensesTrendIncreaseAmount;

    @NonNull
    public final AppCompatTextView expensesTrendIncreaseTitle;

    @NonNull
    public final ConstraintLayout expensesTrendMaximum;

    @NonNull
    public final AppCompatTextView expensesTrendMaximumAmount;

    @NonNull
    public final AppCompatTextView expensesTrendMaximumTitle;

    /**
     * Keeps the eleven views exactly as passed. bind is the path that makes sure each is non-null
     * before calling this.
     */
    public ViewExpensesTrendBinding(@NonNull CardView rootView,
                                    @NonNull ConstraintLayout expensesTrendAverage,
                                    @NonNull AppCompatTextView expensesTrendAverageAmount,
                                    @NonNull AppCompatTextView expensesTrendAverageTitle,
                                    @NonNull ConstraintLayout expensesTrendHeader,
                                    @NonNull ConstraintLayout expensesTrendIncrease,
                                    @NonNull AppCompatTextView expensesTrendIncreaseAmount,
                                    @NonNull AppCompatTextView expensesTrendIncreaseTitle,
                                    @NonNull ConstraintLayout expensesTrendMaximum,
                                    @NonNull AppCompatTextView expensesTrendMaximumAmount,
                                    @NonNull AppCompatTextView expensesTrendMaximumTitle) {
        this.rootView = rootView;
        this.expensesTrendAverage = expensesTrendAverage;
        this.expensesTrendAverageAmount = expensesTrendAverageAmount;
        this.expensesTrendAverageTitle = expensesTrendAverageTitle;
        this.expensesTrendHeader = expensesTrendHeader;
        this.expensesTrendIncrease = expensesTrendIncrease;
        this.expensesTrendIncreaseAmount = expensesTrendIncreaseAmount;
        this.expensesTrendIncreaseTitle = expensesTrendIncreaseTitle;
        this.expensesTrendMaximum = expensesTrendMaximum;
        this.expensesTrendMaximumAmount = expensesTrendMaximumAmount;
        this.expensesTrendMaximumTitle = expensesTrendMaximumTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Resolves every child with the same steps: set id, search beneath rootView, and break out of
     * the labelled block on null. Because lookups run in declaration order, a layout missing both
     * expensesTrendHeader and expensesTrendMaximumTitle reports the header, the earlier lookup.
     */
    @NonNull
    public static ViewExpensesTrendBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the code after it can still read which ID failed.
        int id;
        missingId:
        {
            id = R.id.expensesTrendAverage;
            // findChildViewById returns a generic type, so this assignment casts the result. A
            // view with this ID but another class throws ClassCastException rather than reaching
            // the null check.
            ConstraintLayout expensesTrendAverage = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendAverage == null) {
                break missingId;
            }

            id = R.id.expensesTrendAverageAmount;
            AppCompatTextView expensesTrendAverageAmount = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendAverageAmount == null) {
                break missingId;
            }

            id = R.id.expensesTrendAverageTitle;
            AppCompatTextView expensesTrendAverageTitle = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendAverageTitle == null) {
                break missingId;
            }

            id = R.id.expensesTrendHeader;
            ConstraintLayout expensesTrendHeader = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendHeader == null) {
                break missingId;
            }

            // Checked after the header. Reordering these steps changes which ID is reported when
            // several views are missing.
            id = R.id.expensesTrendIncrease;
            ConstraintLayout expensesTrendIncrease = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendIncrease == null) {
                break missingId;
            }

            id = R.id.expensesTrendIncreaseAmount;
            AppCompatTextView expensesTrendIncreaseAmount = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendIncreaseAmount == null) {
                break missingId;
            }

            id = R.id.expensesTrendIncreaseTitle;
            AppCompatTextView expensesTrendIncreaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendIncreaseTitle == null) {
                break missingId;
            }

            id = R.id.expensesTrendMaximum;
            ConstraintLayout expensesTrendMaximum = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendMaximum == null) {
                break missingId;
            }

            id = R.id.expensesTrendMaximumAmount;
            AppCompatTextView expensesTrendMaximumAmount = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendMaximumAmount == null) {
                break missingId;
            }

            id = R.id.expensesTrendMaximumTitle;
            AppCompatTextView expensesTrendMaximumTitle = ViewBindings.findChildViewById(rootView, id);
            if (expensesTrendMaximumTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned views. The cast requires the root passed
            // to bind to be a CardView, otherwise ClassCastException is thrown.
            return new ViewExpensesTrendBinding((CardView) rootView, expensesTrendAverage, expensesTrendAverageAmount,
                    expensesTrendAverageTitle, expensesTrendHeader, expensesTrendIncrease, expensesTrendIncreaseAmount,
                    expensesTrendIncreaseTitle, expensesTrendMaximum, expensesTrendMaximumAmount,
                    expensesTrendMaximumTitle);
        }
        // Reports the missing view by resource name, e.g.
        // "com.dorrovik.money:id/expensesTrendHeader", as an unchecked NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
