/*
 * Lets the user fill in the income side of a record being created: an amount field, a grid of
 * categories, a location field and a remarks field. Each edit is pushed into a
 * RecordCreateViewModel scoped to the activity. The fragment observes that model's record and
 * amount LiveData and writes values back into the fields when the record's type is "income".
 * hideKeyboard closes the soft keyboard and clears focus. onKeyboardVisibilityChanged expects its
 * caller to report keyboard state, and pads the scroll area so a focused location or remarks field
 * stays above the keyboard.
 */
package com.dorrovik.money.module.record.create.child.income

import android.annotation.SuppressLint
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
import com.dorrovik.money.widget.helper.AmountInputFilter
import app.util.Logger
import com.dorrovik.money.adapter.CategoryAdapter
import com.dorrovik.money.base.BaseFragment
import com.dorrovik.money.databinding.FragmentRecordCreateIncomeBinding
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.module.record.create.RecordCreateViewModel
import com.dorrovik.money.utils.addAfterTextChangedListener
import com.dorrovik.money.utils.dpToPx

class CreateIncomeFragment : BaseFragment() {

    private val classTarget = CreateIncomeFragment::class.java.simpleName

    private lateinit var viewBinding: FragmentRecordCreateIncomeBinding

    private var viewModel: RecordCreateViewModel? = null

    /**
     * Built on first use, which is the adapter assignment in onViewCreated. A tap stores the
     * category in the model, then hides the keyboard and drops focus from the amount field.
     */
    private val categoryAdapter by lazy {
        CategoryAdapter(null).also {
            it.setItemClickListener { category ->
                viewModel?.updateCategory(category)
                hideKeyboard(viewBinding.amount)
            }
        }
    }

    private var isFocusLost = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentRecordCreateIncomeBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity() means every fragment of the same activity that asks for
        // this class gets the same model instance.
        viewModel = ViewModelProvider(requireActivity()).get(RecordCreateViewModel::class.java)

        // 交互部分
        lifecycleScope.launchWhenResumed {
            // These observers are registered only once the fragment reaches resumed. Because they
            // are bound to viewLifecycleOwner, they are removed when the view is destroyed. On
            // registration each one receives the current value if one is set.
            viewModel?.recordLiveData?.observe(viewLifecycleOwner) { item ->
                if (item == null) return@observe
                Logger.log(classTarget, "刷新收入页面数据")
                // Only income records update the selection, so a record of another type leaves
                // this grid as it is.
                if (item.type == "income") {
                    categoryAdapter.setSelectedCategory(item.category)
                }
                // 地址
                val currentText = viewBinding.location.text.toString()
                // The text is compared before calling setText, because setText re-fires the
                // after-text listener, which calls updateAddress again. Skipping equal text also
                // keeps the cursor where it is.
                if (item.type == "income" && item.address != currentText) {
                    viewBinding.location.setText(item.address)
                }
                // 备注
                val rText = viewBinding.remarks.text.toString()
                if (item.type == "income" && item.remarks != rText) {
                    viewBinding.remarks.setText(item.remarks)
                }
            }
            viewModel?.recordAmountLiveData?.observe(viewLifecycleOwner) { item ->
                if (item.type == "income") {
                    // An amount of 0.0 clears the field so the "0.00" hint shows. Any other value
                    // uses Double's text form, so 100.0 appears as "100.0".
                    if (item.amount == 0.0) {
                        viewBinding.amount.setText("")
                    } else {
                        viewBinding.amount.setText("${item.amount}")
                    }
                }
            }
        }

        // 金额
        viewBinding.amountLayout.isFocusableInTouchMode = true
        // Assigning the array replaces any filters already set on the field.
        viewBinding.amount.filters = arrayOf(AmountInputFilter())
        viewBinding.amount.setTextIsSelectable(false)
        // Every text change, including an empty one, is sent as raw text tagged "income".
        viewBinding.amount.addAfterTextChangedListener { result ->
            viewModel?.updateAmount("income", result)
        }
        // 监听焦点变化
        viewBinding.amount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                viewBinding.amount.hint = ""
            } else {
                viewBinding.amount.hint = "0.00"
            }
        }
        // 金额-软键盘完成事件监听
        viewBinding.amount.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // Returning true consumes the Done action. Any other action returns false and gets
                // default handling.
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard(viewBinding.amount)
                    true
                }
                else -> false
            }
        }
        // 分类
        viewBinding.category.itemAnimator?.changeDuration = 0
        viewBinding.category.adapter = categoryAdapter
        viewBinding.category.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // The list is read once when the view is created. Later changes to DatabaseFlow.categories
        // are not observed here.
        categoryAdapter.submitList(DatabaseFlow.categories)
        // 地址
        viewBinding.location.addAfterTextChangedListener { result ->
            viewModel?.updateAddress(result)
        }
        viewBinding.location.setOnFocusChangeListener { v, hasFocus ->
            // 监听焦点变化
            if (hasFocus) {
                isFocusLost = false
                viewBinding.location.hint = ""
            } else {
                isFocusLost = true
                viewBinding.location.hint = "请输入位置信息"
            }
        }
        // 位置-软键盘完成事件监听
        viewBinding.location.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard(viewBinding.location)
                    true
                }
                else -> false
            }
        }
        // 备注
        viewBinding.remarksLayout.isFocusableInTouchMode = true
        viewBinding.remarks.setTextIsSelectable(false)
        viewBinding.remarks.addAfterTextChangedListener { result ->
            viewModel?.updateRemarks("income", result)
        }
        viewBinding.remarks.setOnFocusChangeListener { v, hasFocus ->
            // 监听焦点变化
            if (hasFocus) {
                isFocusLost = false
                viewBinding.remarks.hint = ""
            } else {
                isFocusLost = true
                viewBinding.remarks.hint = "请输入备注信息"
            }
        }
        // 备注-软键盘完成事件监听
        viewBinding.remarks.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard(viewBinding.remarks)
                    true
                }
                else -> false
            }
        }
    }

    fun hideKeyboard(view: AppCompatEditText) {
        // If the fragment has no context, the keyboard is not hidden, but focus is still cleared
        // below.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        // Clearing focus fires the field's focus listener, which restores its hint.
        view.clearFocus()
    }

    fun onKeyboardVisibilityChanged(show: Boolean, keyboardHeight: Int) {
        // Padding changes only while remarks or location has focus. With the amount focused,
        // nothing is adjusted. For example, with an 800 px keyboard and 20 dp equal to 60 px, the
        // scroll's bottom padding becomes 860 px.
        if (show) {
            // 键盘弹出的时候
            if (viewBinding.remarks.hasFocus()) {
                viewBinding.container.setPadding(0, 0, 0, 0)
                viewBinding.scroll.setPadding(0, 0, 0, 20.dpToPx() + keyboardHeight)
                viewBinding.scroll.fullScroll(View.FOCUS_DOWN)
                // Focus is requested again because fullScroll with FOCUS_DOWN can move focus to
                // the lowest focusable view.
                viewBinding.remarks.requestFocus()
            }

            if (viewBinding.location.hasFocus()) {
                viewBinding.container.setPadding(0, 0, 0, 0)
                viewBinding.scroll.setPadding(0, 0, 0, keyboardHeight + 20.dpToPx())
                viewBinding.scroll.fullScroll(View.FOCUS_DOWN)
                viewBinding.location.requestFocus()
            }
        } else {
            // 键盘收起的时候
            if (viewBinding.container.paddingBottom == 0) {
                viewBinding.container.setPadding(0, 0, 0, 100.dpToPx())
                viewBinding.scroll.setPadding(0, 0, 0, 0)
                // The scroll to the bottom runs after a 200 ms delay, giving the padding change
                // time to be laid out first.
                viewBinding.scroll.postDelayed({ viewBinding.scroll.fullScroll(View.FOCUS_DOWN) }, 200)
            }
        }
    }
}
