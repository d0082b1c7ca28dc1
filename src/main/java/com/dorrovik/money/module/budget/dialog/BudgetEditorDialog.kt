/*
 * Shows a full-screen dialog where the user types a monthly budget amount, and hands a positive
 * value to amountCallback. Each text change in the amount field updates the amount property, which
 * onSaveClick reads after hiding the keyboard. A missing or non-positive value shows a toast
 * instead of calling back. The dialog dismisses itself only from the background container or the
 * cancel view, so after a successful save the caller decides when to close it.
 */
package com.dorrovik.money.module.budget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogBudgetEditorBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.utils.addAfterTextChangedListener
import com.dorrovik.money.widget.helper.AmountInputFilter

class BudgetEditorDialog : DialogFragment() {

    var amountCallback: ((Double) -> Unit)? = null
    /**
     * Parsed from the field on every text change; null when the text is blank or is not a number.
     */
    var amount: Double? = null
    lateinit var viewBinding: DialogBudgetEditorBinding

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onAmountFocusChange(view: View, hasFocus: Boolean) {
        // The hint is cleared while the field has focus and restored when focus leaves, including
        // when hideKeyboard calls clearFocus.
        if (hasFocus) {
            viewBinding.amount.hint = ""
        } else {
            viewBinding.amount.hint = "请输入每月预算金额"
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onSaveClick(view: View) {
        hideKeyboard()
        // Null counts as 0.0, so empty input fails the check: blank text gives null, then 0.0,
        // then a toast, while "12.5" gives 12.5, which is passed to the callback.
        val amountValue = amount ?: 0.0
        if (amountValue > 0) {
            amountCallback?.invoke(amountValue)
        } else {
            CommonHelper.showToast("您输入的预算总金额不合法")
        }
    }

    private fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
            it.hideSoftInputFromWindow(viewBinding.amount.windowToken, 0)
        }
        viewBinding.amount.clearFocus()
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
        viewBinding = DialogBudgetEditorBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        // Clears any earlier entry each time the dialog resumes.
        viewBinding.amount.setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.container.setOnClickListener {
            onDismissClick(it)
        }
        viewBinding.amount.filters = arrayOf(AmountInputFilter())
        viewBinding.amount.setTextIsSelectable(false)
        viewBinding.amount.addAfterTextChangedListener {
            amount = if (it.isNotEmpty() && it.isNotBlank()) {
                it.toDoubleOrNull()
            } else {
                null
            }
        }
        viewBinding.amount.setOnFocusChangeListener { view, b ->
            onAmountFocusChange(view, b)
        }
        viewBinding.cancel.setOnClickListener {
            onCloseClick(it)
        }
        viewBinding.confirm.setOnClickListener {
            onSaveClick(it)
        }
    }
}
