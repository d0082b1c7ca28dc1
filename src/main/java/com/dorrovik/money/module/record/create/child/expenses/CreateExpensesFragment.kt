/*
 * Collects an expense entry (amount, category, location and remarks) and keeps it in step with a
 * RecordCreateViewModel shared at activity scope. Edits flow out through text watchers and the
 * category click into the view model's update methods. Values flow back through recordLiveData and
 * recordAmountLiveData, applied only when the record type is "expenses".
 * onKeyboardVisibilityChanged must be called from outside to pad and scroll the page around the
 * keyboard, and hideSoftKeyboard closes input after a choice or a Done action.
 */
package com.dorrovik.money.module.record.create.child.expenses

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.Logger
import com.dorrovik.money.widget.helper.AmountInputFilter
import com.dorrovik.money.adapter.CategoryAdapter
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentRecordCreateExpensesBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.module.record.create.RecordCreateViewModel
import com.dorrovik.money.utils.addAfterTextChangedListener
import com.dorrovik.money.utils.dpToPx

class CreateExpensesFragment : BaseFragment() {

    private val classTarget = CreateExpensesFragment::class.java.simpleName
    /**
     * Created on first use in onViewCreated; a click stores the category in the view model and
     * closes the keyboard opened for the amount field.
     */
    private val categoryAdapter by lazy {
        CategoryAdapter(null).apply {
            setItemClickListener {
                viewModel?.updateCategory(it)
                hideSoftKeyboard(viewBinding.amount)
            }
        }
    }
    private lateinit var viewBinding: FragmentRecordCreateExpensesBinding
    /**
     * Set in onViewCreated; every use goes through ?. so a callback firing before that does
     * nothing.
     */
    private var viewModel: RecordCreateViewModel? = null
    private var showLocationHint = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentRecordCreateExpensesBinding.inflate(inflater, container, false)
            .apply {
                viewBinding = this
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so every fragment of that activity asking for
        // RecordCreateViewModel gets this same instance.
        viewModel = ViewModelProvider(requireActivity()).get(RecordCreateViewModel::class.java)

        // 一、数据监听刷新
        lifecycleScope.launchWhenResumed {
            // Observers are added once the lifecycle reaches RESUMED and are bound to the view
            // lifecycle, so they stop when the view is destroyed.
            viewModel?.recordLiveData?.observe(viewLifecycleOwner) {
                Logger.log(classTarget, "刷新支出页面数据: $it")

                if (it.type == "expenses") {
                    categoryAdapter.setSelectedCategory(it.category)
                }

                // setText fires the text watcher, which calls updateAddress and may post the
                // record again; skipping equal text stops that round trip and leaves the cursor
                // where the user is typing.
                val location = viewBinding.location.text.toString()
                if (it.type == "expenses" && it.address != location) {
                    viewBinding.location.setText(it.address)
                }

                val remarks = viewBinding.remarks.text.toString()
                if (it.type == "expenses" && it.remarks != remarks) {
                    viewBinding.remarks.setText(it.remarks)
                }
            }
            viewModel?.recordAmountLiveData?.observe(viewLifecycleOwner) {
                if (it.type == "expenses") {
                    // Zero shows an empty field so the "0.00" hint appears; other values use
                    // Double's text form, e.g. 12.5 gives "12.5" and 10.0 gives "10.0".
                    if (it.amount == 0.0) {
                        viewBinding.amount.setText("")
                    } else {
                        viewBinding.amount.setText("${it.amount}")
                    }
                }
            }
        }

        // 二、Views
        // 数字键盘
        viewBinding.amountView.isFocusableInTouchMode = true
        viewBinding.amount.run {
            filters = arrayOf(AmountInputFilter())
            setTextIsSelectable(false)
            addAfterTextChangedListener {
                Logger.log(classTarget, "支出金额改变: $it")
                // Each change is tagged "expenses", the same type the observers check before
                // writing back.
                viewModel?.updateAmount("expenses", it)
            }
            onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) viewBinding.amount.hint = ""
                    else viewBinding.amount.hint = "0.00"
                }
            // Done hides the keyboard and returns true to consume the action; any other action
            // returns false so default handling runs.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard(viewBinding.amount)
                    true
                } else false
            }

        }
        // 类型
        viewBinding.category.run {
            // A zero change duration makes item rebinds, such as a new selection, redraw without
            // animation.
            itemAnimator?.changeDuration = 0
            adapter = categoryAdapter
            // Five columns, laid out vertically.
            layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            categoryAdapter.submitList(DatabaseFlow.presetCategories)
        }
        // 位置
        viewBinding.location.run {
            addAfterTextChangedListener { viewModel?.updateAddress(it) }
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showLocationHint = false
                    viewBinding.location.hint = ""
                } else {
                    showLocationHint = true
                    viewBinding.location.hint = "请输入位置信息"
                }
            }
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard(viewBinding.location)
                    true
                } else false
            }
        }
        // 备注
        viewBinding.remarksView.isFocusableInTouchMode = true
        viewBinding.remarks.run {
            setTextIsSelectable(false)
            addAfterTextChangedListener { viewModel?.updateRemarks("expenses", it) }
            // Same hint toggling as the location field, with its own hint text.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showLocationHint = false
                    viewBinding.remarks.hint = ""
                } else {
                    showLocationHint = true
                    viewBinding.remarks.hint = "请输入备注信息"
                }
            }
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard(viewBinding.remarks)
                    true
                } else false
            }
        }
    }

    /** 键盘可见性改变回调 */
    fun onKeyboardVisibilityChanged(showStatus: Boolean, keyboardHeight: Int) {
        // Drops the container padding and pads the scroll view by the keyboard height plus 20 dp
        // so the focused field can scroll above the keyboard; fullScroll can move focus, so the
        // field asks for it back.
        if (showStatus) {
            if (viewBinding.remarks.hasFocus()) {
                viewBinding.container.setPadding(0, 0, 0, 0)
                viewBinding.scroll.setPadding(0, 0, 0, 20.dpToPx() + keyboardHeight)
                viewBinding.scroll.fullScroll(View.FOCUS_DOWN)
                viewBinding.remarks.requestFocus()
            }
            if (viewBinding.location.hasFocus()) {
                viewBinding.container.setPadding(0, 0, 0, 0)
                viewBinding.scroll.setPadding(0, 0, 0, keyboardHeight + 20.dpToPx())
                viewBinding.scroll.fullScroll(View.FOCUS_DOWN)
                viewBinding.location.requestFocus()
            }
        } else {
            // 退出键盘焦点，开始滚动页面到底部
            if (viewBinding.container.paddingBottom == 0) {
                viewBinding.container.setPadding(0, 0, 0, 100.dpToPx())
                viewBinding.scroll.setPadding(0, 0, 0, 0)
                viewBinding.scroll.postDelayed({
                    viewBinding.scroll.fullScroll(View.FOCUS_DOWN)
                }, 200L)
            }
        }
    }

    private fun hideSoftKeyboard(editText: AppCompatEditText) {
        // Clearing focus first runs the focus listener, which restores the hint; with no context
        // the keyboard is left as it is.
        editText.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

}
