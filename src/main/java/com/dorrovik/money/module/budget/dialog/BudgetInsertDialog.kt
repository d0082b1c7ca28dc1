/*
 * Full-screen dialog for entering a category budget: the user picks a preset category from a
 * horizontal list and types an amount, and both go straight into one Budget instance held by the
 * dialog. onViewCreated seeds the category with the first preset and then wires the views in
 * initialView. The list, the amount field and the buttons all change or read that same budget.
 * Confirm hands the budget to confirmListener only when its amount is above zero, and otherwise
 * shows a toast.
 */
package com.dorrovik.money.module.budget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.CategoryAdapter
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.databinding.DialogBudgetInsertBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.utils.addAfterTextChangedListener
import com.dorrovik.money.widget.helper.AmountInputFilter

class BudgetInsertDialog : DialogFragment() {

    /**
     * Receives the dialog's own budget object, not a copy, and is the only way a result leaves the
     * dialog.
     */
    var confirmListener: ((Budget) -> Unit)? = null

    private var budget = Budget()

    private lateinit var viewBinding: DialogBudgetInsertBinding

    /**
     * Built lazily on first use in onViewCreated, after budget.category is set, so the adapter
     * starts with the first preset category. A click stores the new category, closes the keyboard
     * and moves the highlight.
     */
    private val categoryAdapter: CategoryAdapter by lazy {
        CategoryAdapter(budget.category, "Budget").apply {
            setItemClickListener {
                budget.category = it
                hideKeyboardAndClearFocus()
                setSelectedCategory(it)
            }
        }
    }

    init {
        // Every budget made here has type category, and nothing in the dialog changes it.
        budget.type = "category"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        viewBinding = DialogBudgetInsertBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Resizes the dialog window here, once it is showing, so it covers the whole screen.
        dialog?.window?.apply {
            val params = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            attributes = params
        }

        // Clears the field on every resume, so an amount typed before the dialog went to the
        // background is shown empty again.
        viewBinding.amount.setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presetCategories = DatabaseFlow.presetCategories
        // With no preset categories, the safe call leaves the category null and the list empty.
        budget.category = presetCategories?.firstOrNull()
        categoryAdapter.submitList(DatabaseFlow.presetCategories)
        categoryAdapter.setSelectedCategory(budget.category)

        initialView()
    }

    private fun initialView() {
        // Tapping outside the dialog content closes it
        viewBinding.container.setOnClickListener {
            hideKeyboardAndClearFocus()
            dismissAllowingStateLoss()
        }

        viewBinding.amount.filters = arrayOf(AmountInputFilter())

        viewBinding.amount.setTextIsSelectable(false)
        viewBinding.amount.addAfterTextChangedListener {
            // Empty or blank text, or a lone ".", sets the amount to null rather than 0, so confirm
            // rejects it.
            budget.amount = if (it.isNotEmpty() && it.isNotBlank()) it.toDoubleOrNull() else null
        }

        // Clearing focus, as hideKeyboardAndClearFocus does, brings the hint back.
        viewBinding.amount.setOnFocusChangeListener { _, hasFocus ->
            viewBinding.amount.hint = if (hasFocus) "" else "请输入分类预算金额"
        }

        viewBinding.cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        viewBinding.confirm.setOnClickListener {
            hideKeyboardAndClearFocus()
            // A null amount counts as 0.0, so empty input and an amount of 0 both fail, while 0.5
            // passes.
            if ((budget.amount ?: 0.0) > 0.0) {
                confirmListener?.invoke(budget)
            } else {
                CommonHelper.showToast("您输入的预算金额不合法")
            }
        }

        // A zero change duration makes selection updates redraw at once instead of cross-fading.
        viewBinding.category.itemAnimator?.changeDuration = 0

        viewBinding.category.adapter = categoryAdapter
        viewBinding.category.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    private fun hideKeyboardAndClearFocus() {
        // If the context is gone, the manager is null and only the keyboard step is skipped; the
        // field still loses focus.
        val inputMgr = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?
        inputMgr?.hideSoftInputFromWindow(viewBinding.amount.windowToken, 0)
        viewBinding.amount.clearFocus()
    }
}
