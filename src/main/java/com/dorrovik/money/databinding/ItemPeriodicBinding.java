/*
 * Holds direct references to the views of the item_periodic layout so callers can reach them
 * without repeated lookups. An instance comes either from inflate, which creates the layout from
 * its resource and can attach it to a parent, or from bind, which wraps a root that already
 * exists. Both paths end in bind, which checks each required child and stops at the first missing
 * one with a NullPointerException naming it. The root must be a SwipeHolderLayout, and it is
 * stored twice, as rootView and as periodicHolderLayout.
 */
package com.dorrovik.money.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrovik.basic.widget.swipe.SwipeHolderLayout;
import com.dorrovik.money.R;

public final class ItemPeriodicBinding implements ViewBinding {

    @NonNull
    public final SwipeHolderLayout rootView;

    @NonNull
    public final ConstraintLayout clPeriodicItem;

    @NonNull
    public final ConstraintLayout clRecordRemarks;

    @NonNull
    public final ImageView ivPeriodicIcon;

    /**
     * Not looked up by ID. bind casts the root itself into this field, so it refers to the same
     * view as rootView.
     */
    @NonNull
    public final SwipeHolderLayout periodicHolderLayout;

    @NonNull
    public final AppCompatTextView periodicDelete;

    @NonNull
    public final TextView tvPeriodicAmount;

    @NonNull
    public final TextView tvPeriodicCategory;

    @NonNull
    public final TextView tvPeriodicCycle;

    @NonNull
    public final TextView tvPeriodicNextTime;

    /**
     * Stores the views as given without checking them. Callers other than bind must supply
     * non-null views from the same layout themselves.
     */
    public ItemPeriodicBinding(@NonNull SwipeHolderLayout rootView,
                               @NonNull ConstraintLayout clPeriodicItem,
                               @NonNull ConstraintLayout clRecordRemarks,
                               @NonNull ImageView ivPeriodicIcon,
                               @NonNull SwipeHolderLayout periodicHolderLayout,
                               @NonNull AppCompatTextView periodicDelete,
                               @NonNull TextView tvPeriodicAmount,
                               @NonNull TextView tvPeriodicCategory,
                               @NonNull TextView tvPeriodicCycle,
                               @NonNull TextView tvPeriodicNextTime) {
        this.rootView = rootView;
        this.clPeriodicItem = clPeriodicItem;
        this.clRecordRemarks = clRecordRemarks;
        this.ivPeriodicIcon = ivPeriodicIcon;
        this.periodicHolderLayout = periodicHolderLayout;
        this.periodicDelete = periodicDelete;
        this.tvPeriodicAmount = tvPeriodicAmount;
        this.tvPeriodicCategory = tvPeriodicCategory;
        this.tvPeriodicCycle = tvPeriodicCycle;
        this.tvPeriodicNextTime = tvPeriodicNextTime;
    }

    @Override
    @NonNull
    public SwipeHolderLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the inflater returns the layout's own root rather than
     * parent, then adds it by hand if asked. When attachToParent is true, parent must be non-null
     * or addView throws.
     */
    @NonNull
    public static ItemPeriodicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_periodic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPeriodicBinding bind(@NonNull View rootView) {
        // Each lookup assigns id before it searches. When a break leaves the labelled block, id
        // still holds the ID of the first view that could not be found.
        int id;
        missingId:
        {
            id = R.id.cl_periodic_item;
            // Searches beneath rootView for this ID. A null result means the layout lacks the
            // view, while a view of the wrong class fails here with a ClassCastException instead.
            ConstraintLayout clPeriodicItem = ViewBindings.findChildViewById(rootView, id);
            if (clPeriodicItem == null) {
                break missingId;
            }

            id = R.id.cl_record_remarks;
            ConstraintLayout clRecordRemarks = ViewBindings.findChildViewById(rootView, id);
            if (clRecordRemarks == null) {
                break missingId;
            }

            id = R.id.iv_periodic_icon;
            ImageView ivPeriodicIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPeriodicIcon == null) {
                break missingId;
            }

            // A root that is not a SwipeHolderLayout throws ClassCastException at this cast,
            // before the remaining lookups run.
            SwipeHolderLayout periodicHolderLayout = (SwipeHolderLayout) rootView;

            id = R.id.periodicDelete;
            AppCompatTextView periodicDelete = ViewBindings.findChildViewById(rootView, id);
            if (periodicDelete == null) {
                break missingId;
            }

            id = R.id.tv_periodic_amount;
            TextView tvPeriodicAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodicAmount == null) {
                break missingId;
            }

            id = R.id.tv_periodic_category;
            TextView tvPeriodicCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodicCategory == null) {
                break missingId;
            }

            id = R.id.tv_periodic_cycle;
            TextView tvPeriodicCycle = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodicCycle == null) {
                break missingId;
            }

            id = R.id.tv_periodic_next_time;
            TextView tvPeriodicNextTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodicNextTime == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded. The root is cast again, so the same
            // object fills both root slots.
            return new ItemPeriodicBinding((SwipeHolderLayout) rootView, clPeriodicItem, clRecordRemarks,
                    ivPeriodicIcon, periodicHolderLayout, periodicDelete, tvPeriodicAmount, tvPeriodicCategory,
                    tvPeriodicCycle, tvPeriodicNextTime);
        }
        // Turns the numeric ID into its resource name for the message, e.g.
        // "com.dorrovik.money:id/tv_periodic_cycle" rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
