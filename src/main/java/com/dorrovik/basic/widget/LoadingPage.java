/*
 * Overlay that covers a screen region with one of three inflated state panels (loading, empty or
 * error) and switches between them. Construction holds the activity weakly and runs initViews.
 * That method inflates the three bindings as full-size children, hides empty and error, wires the
 * empty panel's retry button to retryAction, and adds the overlay to parent when one is given.
 * showLoading, showEmpty and showError each make the overlay visible with a single panel shown,
 * hideAll hides everything but keeps the views, and removeFromParent detaches the overlay and
 * drops its children.
 */
package com.dorrovik.basic.widget;

import a6.h_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import databinding.LayoutEmptyBinding;
import databinding.LayoutErrorBinding;
import databinding.LayoutLoadingBinding;

import java.lang.ref.WeakReference;

import m6.a_2;

import n6.f_2;
import n6.i_2;

@SuppressLint("ViewConstructor")
public final class LoadingPage extends FrameLayout {
    /**
     * Container the overlay adds itself to in initViews and removes itself from in
     * removeFromParent; when null, the overlay is not attached anywhere by this class.
     */
    public final ViewGroup parent;
    /**
     * Replacement text for the empty panel; null or empty keeps the layout's own text.
     */
    public final String emptyText;
    /**
     * Replacement text for the error panel; null or empty keeps the layout's own text.
     */
    public final String errorText;
    /**
     * The three bindings are assigned only inside initViews, so the show and hide methods need
     * initViews to have run with a live activity.
     */
    public LayoutLoadingBinding viewBinding;
    public LayoutEmptyBinding viewBindingEmpty;
    public LayoutErrorBinding viewBindingError;
    /**
     * Callback run by the empty panel's retry button; when null, a click does nothing.
     */
    public a_2<h_2> retryAction;
    /**
     * Weak hold on the activity; initViews builds nothing when get() returns null.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Returning true consumes every touch, so while the overlay is visible, taps do not reach the
     * views underneath it.
     */
    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public final a_2<h_2> getRetryAction() {
        return this.retryAction;
    }

    public final void setRetryAction(a_2<h_2> retryAction) {
        this.retryAction = retryAction;
    }

    public LoadingPage(Activity activity, ViewGroup parent, String emptyText, String errorText) {
        super(activity);
        i_2.f(activity, "activity");
        this.parent = parent;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.activityRef = new WeakReference<>(activity);
        // The activity was just passed in, so the reference resolves here and the panels are built
        // during construction.
        Activity referenced = this.activityRef.get();
        if (referenced != null) {
            initViews();
        }
    }

    /**
     * Bit 4 of i replaces emptyText with "" and bit 8 replaces errorText; for example, i = 12
     * substitutes both, while i = 4 keeps the given errorText.
     */
    public /* synthetic */ LoadingPage(Activity activity, ViewGroup parent, String emptyText, String errorText, int i, f_2 marker) {
        this(activity, parent, (i & 4) != 0 ? "" : emptyText, (i & 8) != 0 ? "" : errorText);
    }

    /**
     * Reads retryAction at click time rather than when the listener is made, so the action can be
     * set or replaced after initViews.
     */
    public static final void onRetryClick(LoadingPage loadingPage, View view) {
        i_2.f(loadingPage, "this$0");
        a_2<h_2> action = loadingPage.retryAction;
        if (action != null) {
            action.invoke();
        }
    }

    public final void initViews() {
        Activity activity;
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            activity = weakReference.get();
        } else {
            activity = null;
        }
        if (activity != null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // attachToRoot is false so that each panel is added later with explicit full-size
            // params instead of being attached by the inflater.
            LayoutLoadingBinding loadingBinding = LayoutLoadingBinding.inflate(inflater, this, false);
            i_2.e(loadingBinding, "inflate(LayoutInflater.f\u2026imActivity), this, false)");
            this.viewBinding = loadingBinding;
            LayoutEmptyBinding emptyBinding = LayoutEmptyBinding.inflate(LayoutInflater.from(activity), this, false);
            i_2.e(emptyBinding, "inflate(LayoutInflater.f\u2026imActivity), this, false)");
            this.viewBindingEmpty = emptyBinding;
            if (emptyBinding == null) {
                i_2.r("viewBindingEmpty");
                emptyBinding = null;
            }
            emptyBinding.buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    LoadingPage.onRetryClick(LoadingPage.this, view);
                }
            });
            LayoutErrorBinding errorBinding = LayoutErrorBinding.inflate(LayoutInflater.from(activity), this, false);
            i_2.e(errorBinding, "inflate(LayoutInflater.f\u2026imActivity), this, false)");
            this.viewBindingError = errorBinding;
            // Text is applied only when non-empty, so an empty string from the bitmask constructor
            // leaves the layout's default text.
            String emptyLabel = this.emptyText;
            if (emptyLabel != null && emptyLabel.length() > 0) {
                LayoutEmptyBinding emptyTextBinding = this.viewBindingEmpty;
                if (emptyTextBinding == null) {
                    i_2.r("viewBindingEmpty");
                    emptyTextBinding = null;
                }
                emptyTextBinding.textEmpty.setText(this.emptyText);
            }
            String errorLabel = this.errorText;
            if (errorLabel != null && errorLabel.length() > 0) {
                LayoutErrorBinding errorTextBinding = this.viewBindingError;
                if (errorTextBinding == null) {
                    i_2.r("viewBindingError");
                    errorTextBinding = null;
                }
                errorTextBinding.textError.setText(this.errorText);
            }
            // Empty and error start hidden (8 is GONE), so a freshly built overlay shows the
            // loading panel.
            LayoutEmptyBinding emptyHidden = this.viewBindingEmpty;
            if (emptyHidden == null) {
                i_2.r("viewBindingEmpty");
                emptyHidden = null;
            }
            emptyHidden.getRoot().setVisibility(8);
            LayoutErrorBinding errorHidden = this.viewBindingError;
            if (errorHidden == null) {
                i_2.r("viewBindingError");
                errorHidden = null;
            }
            errorHidden.getRoot().setVisibility(8);
            // -1 is MATCH_PARENT in both directions; the one params object is shared by all three
            // panels and by the attach to parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            LayoutLoadingBinding loadingAdded = this.viewBinding;
            if (loadingAdded == null) {
                i_2.r("viewBinding");
                loadingAdded = null;
            }
            // The addView order sets drawing order, so error sits above empty and empty above
            // loading, though only one is shown at a time.
            addView(loadingAdded.getRoot(), layoutParams);
            LayoutEmptyBinding emptyAdded = this.viewBindingEmpty;
            if (emptyAdded == null) {
                i_2.r("viewBindingEmpty");
                emptyAdded = null;
            }
            addView(emptyAdded.getRoot(), layoutParams);
            LayoutErrorBinding errorAdded = this.viewBindingError;
            if (errorAdded == null) {
                i_2.r("viewBindingError");
                errorAdded = null;
            }
            addView(errorAdded.getRoot(), layoutParams);
            // Because this adds the overlay to parent, initViews must run only once; a second call
            // would add an already-parented view again, which Android rejects.
            ViewGroup viewGroup = this.parent;
            if (viewGroup != null) {
                viewGroup.addView(this, layoutParams);
            }
        }
    }

    /**
     * Shows the overlay with only the empty panel, which is the one that carries the retry button.
     */
    public final void showEmpty() {
        setVisibility(0);
        LayoutLoadingBinding loadingBinding = this.viewBinding;
        if (loadingBinding == null) {
            i_2.r("viewBinding");
            loadingBinding = null;
        }
        loadingBinding.getRoot().setVisibility(8);
        LayoutEmptyBinding emptyBinding = this.viewBindingEmpty;
        if (emptyBinding == null) {
            i_2.r("viewBindingEmpty");
            emptyBinding = null;
        }
        emptyBinding.getRoot().setVisibility(0);
        LayoutErrorBinding errorBinding = this.viewBindingError;
        if (errorBinding == null) {
            i_2.r("viewBindingError");
            errorBinding = null;
        }
        errorBinding.getRoot().setVisibility(8);
    }

    /**
     * exc may be null; a non-null one is only printed to the stack trace output, and only the
     * error panel is shown.
     */
    public final void showError(Exception exc) {
        if (exc != null) {
            exc.printStackTrace();
        }
        setVisibility(0);
        LayoutLoadingBinding loadingBinding = this.viewBinding;
        if (loadingBinding == null) {
            i_2.r("viewBinding");
            loadingBinding = null;
        }
        loadingBinding.getRoot().setVisibility(8);
        LayoutEmptyBinding emptyBinding = this.viewBindingEmpty;
        if (emptyBinding == null) {
            i_2.r("viewBindingEmpty");
            emptyBinding = null;
        }
        emptyBinding.getRoot().setVisibility(8);
        LayoutErrorBinding errorBinding = this.viewBindingError;
        if (errorBinding == null) {
            i_2.r("viewBindingError");
            errorBinding = null;
        }
        errorBinding.getRoot().setVisibility(0);
    }

    /**
     * Returns to the state initViews leaves behind, with only the loading panel visible.
     */
    public final void showLoading() {
        setVisibility(0);
        LayoutLoadingBinding loadingBinding = this.viewBinding;
        if (loadingBinding == null) {
            i_2.r("viewBinding");
            loadingBinding = null;
        }
        loadingBinding.getRoot().setVisibility(0);
        LayoutEmptyBinding emptyBinding = this.viewBindingEmpty;
        if (emptyBinding == null) {
            i_2.r("viewBindingEmpty");
            emptyBinding = null;
        }
        emptyBinding.getRoot().setVisibility(8);
        LayoutErrorBinding errorBinding = this.viewBindingError;
        if (errorBinding == null) {
            i_2.r("viewBindingError");
            errorBinding = null;
        }
        errorBinding.getRoot().setVisibility(8);
    }

    /**
     * Unlike hideAll, this also removes the panels, so any later show call only changes views that
     * are no longer inside the overlay.
     */
    public final void removeFromParent() {
        setVisibility(8);
        ViewGroup viewGroup = this.parent;
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        removeAllViews();
    }

    /**
     * Hides the overlay and every panel but keeps them attached, so any show method can bring the
     * overlay back.
     */
    public final void hideAll() {
        setVisibility(8);
        LayoutLoadingBinding loadingBinding = this.viewBinding;
        if (loadingBinding == null) {
            i_2.r("viewBinding");
            loadingBinding = null;
        }
        loadingBinding.getRoot().setVisibility(8);
        LayoutEmptyBinding emptyBinding = this.viewBindingEmpty;
        if (emptyBinding == null) {
            i_2.r("viewBindingEmpty");
            emptyBinding = null;
        }
        emptyBinding.getRoot().setVisibility(8);
        LayoutErrorBinding errorBinding = this.viewBindingError;
        if (errorBinding == null) {
            i_2.r("viewBindingError");
            errorBinding = null;
        }
        errorBinding.getRoot().setVisibility(8);
    }
}
