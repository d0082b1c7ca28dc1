/*
 * Shows a full-screen dialog offering two choices and passes the taps on to callbacks the caller
 * supplies. The style is set in onCreate, the layout is inflated through view binding in
 * onCreateView, click listeners are wired in onViewCreated, and the window is stretched to fill
 * its parent in onResume. Tapping the background container or the cancel view dismisses the dialog
 * itself. The edit and clear views only invoke confirmCallback and cancelCallback, so closing the
 * dialog after those taps is up to the caller.
 */
package com.dorrovik.money.module.budget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogBudgetChoiceBinding

class BudgetChoiceDialog : DialogFragment() {

    lateinit var viewBinding: DialogBudgetChoiceBinding
    /**
     * Null until the caller assigns it; the ?.invoke in the click handlers makes a tap with no
     * callback assigned do nothing.
     */
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        confirmCallback?.invoke()
    }

    private fun onCancelClick(view: View) {
        cancelCallback?.invoke()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        viewBinding = DialogBudgetChoiceBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Sized on resume, once the window has been shown; a null dialog or window skips the
        // resize.
        dialog?.window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.container.setOnClickListener {
            onDismissClick(it)
        }
        viewBinding.edit.setOnClickListener {
            onConfirmClick(it)
        }
        viewBinding.clear.setOnClickListener {
            onCancelClick(it)
        }
        viewBinding.cancel.setOnClickListener {
            onCloseClick(it)
        }
    }
}
