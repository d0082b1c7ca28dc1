/*
 * Shows a full-width dialog where the user types a total budget amount and confirms it. Each edit
 * of the amount field is parsed into amount, and the confirm button passes that value to
 * budgetConfirmListener only when it is above zero; otherwise it shows an error toast. Confirming
 * does not dismiss the dialog, and only the cancel button does.
 */
package com.dorrovik.money.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.utils.afterTextChanged
import com.dorrovik.money.widget.helper.AmountInputFilter
import kotlinx.android.synthetic.main.dialog_budget_editor.view.*

class BudgetEditorDialog : DialogFragment() {

    // Called with the validated amount. When it is null, confirming only hides the keyboard.
    var budgetConfirmListener: ((Double) -> Unit)? = null
    var amount: Double?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_budget_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.et_budget_editor_amount.filters= arrayOf(AmountInputFilter())
        view.et_budget_editor_amount.setTextIsSelectable(false)
        view.et_budget_editor_amount.afterTextChanged {
            // Text that is blank or cannot be parsed leaves amount null. For example, "." gives
            // null and "12.5" gives 12.5.
            amount = if (it.isNotEmpty() && !it.isBlank()) it.toDoubleOrNull() else null
        }
        view.tv_budget_editor_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.tv_budget_editor_confirm.setOnClickListener {
            hideKeyboard()
            // The elvis operator binds before the comparison, so a null amount becomes 0.0, and
            // both null and 0.0 fail and show the toast.
            if (amount?:0.0>0)
                budgetConfirmListener?.invoke(amount ?: 0.0)
            else
                CommonHelper.showToast("您输入的预算总金额不合法，请您输入正确的金额！")
        }
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            var params: WindowManager.LayoutParams?=null
            if (dialog?.window!=null){
                dialog?.window?.attributes?.let { params=it }
                // Widens the window to the full screen width, while its height follows the
                // content.
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                params?.height=ViewGroup.LayoutParams.WRAP_CONTENT
                dialog?.window?.attributes = params
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
        // Empties the field on every resume, so a dialog that is shown again starts without the
        // earlier entry.
        view?.findViewById<EditText>(R.id.et_budget_editor_amount)?.setText("")
    }

    private fun hideKeyboard(){
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(view?.findViewById<EditText>(R.id.et_budget_editor_amount)?.windowToken, 0)
        view?.findViewById<EditText>(R.id.et_budget_editor_amount)?.clearFocus()
    }
}
