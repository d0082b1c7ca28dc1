/*
 * Shows a full-width dialog for adding a budget to one expense category. When the view is created,
 * a coroutine loads the expense categories on the IO dispatcher and preselects the first one. Only
 * after that does it wire the amount field, the buttons and the horizontal category list on the
 * main thread. Category taps and amount edits both write into one Budget object, which the confirm
 * button passes to categoryBudgetListener if its amount is above zero. The load job is cancelled
 * when the view is destroyed.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorrovik.money.R
import com.dorrovik.money.adapter.CategoryAdapter
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.Category
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.utils.afterTextChanged
import com.dorrovik.money.widget.helper.AmountInputFilter
import kotlinx.android.synthetic.main.dialog_budget_insert.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BudgetInsertDialog : DialogFragment() {

    var categoryBudgetListener: ((Budget)->Unit) ?=null

    /**
     * Every budget built here has type "category", and this same instance is edited and then
     * handed out.
     */
    private var budget: Budget =Budget().apply { type = "category" }

    private var categories= ArrayList<Category>()

    private var loadJob: Job? = null

    /**
     * The adapter is built on first access with whatever list and selected category exist at that
     * moment. It must not be touched before the load assigns categories, or it would keep the
     * empty initial list.
     */
    private val categoryAdapter by lazy {
        CategoryAdapter(
            categories,
            budget.category
        ).apply {
            setCategoryClickListener {
                hideKeyboard()
                budget.category= it
                insertSelectedCategory(it)
                // Refreshes all rows after the selection changes.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_budget_insert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            var threadCategories=DatabaseLiveData.getExpensesCategories()
            // Replaces the field rather than filling the existing list. The loaded result must be
            // an ArrayList for this cast to succeed.
            categories= threadCategories as ArrayList<Category>
            withContext(Dispatchers.Main){
                // With no categories, the budget keeps a null category.
                budget.category= categories.firstOrNull()
                categoryAdapter.insertSelectedCategory(budget.category)
                initialView(view)
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling here makes withContext abort before its block runs, so initialView never
        // touches a destroyed view.
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    /**
     * Runs only after loading finishes, so until then the buttons and the list have no listeners.
     */
    private fun initialView(view: View){
        view.et_budget_insert_amount.filters= arrayOf(AmountInputFilter())
        view.et_budget_insert_amount.setTextIsSelectable(false)

        view.et_budget_insert_amount.afterTextChanged {
            budget.amount= if (it.isNotEmpty() && !it.isBlank()) it.toDoubleOrNull() else null
        }
        view.tv_budget_insert_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.tv_budget_insert_confirm.setOnClickListener {
            hideKeyboard()
            if (budget.amount?:0.0>0)
                // Passes the live budget rather than a copy, and the dialog stays open afterwards.
                categoryBudgetListener?.invoke(budget)
            else
                CommonHelper.showToast("您输入的预算金额不合法，请您输入正确的金额！")
        }
        view.cl_budget_insert_container.setOnClickListener {
            hideKeyboard()
        }

        view.rv_budget_insert_category.adapter= categoryAdapter
        view.rv_budget_insert_category.layoutManager            = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            var params: WindowManager.LayoutParams?=null
            if (dialog?.window!=null){
                dialog?.window?.attributes?.let { params=it }
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                params?.height=ViewGroup.LayoutParams.WRAP_CONTENT
                dialog?.window?.attributes = params
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
        // Empties the amount field each time the dialog resumes.
        view?.findViewById<EditText>(R.id.et_budget_insert_amount)?.setText("")
    }

    private fun hideKeyboard(){
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(view?.findViewById<EditText>(R.id.et_budget_insert_amount)?.windowToken, 0)
        view?.findViewById<EditText>(R.id.et_budget_insert_amount)?.clearFocus()
    }
}
