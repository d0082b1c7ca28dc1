/*
 * Shows a full-screen grid of income or expense categories, highlights the current one, and on a
 * tap reports the chosen category through categorySelectedListener and closes. The category lists
 * come from DatabaseLiveData and go into the adapter as one fixed PagingData. The fragment calls
 * onCreate to set the style, then onCreateView to inflate the binding, then onViewCreated to load
 * data and wire the views, then onStart to size the window.
 */
package com.dorrovik.money.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapter.CategoryAdapter
import com.dorrovik.money.R
import com.dorrovik.money.bean.Category
import com.dorrovik.money.liveData.DatabaseLiveData
import binding.PeriodicCategoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A type of "income" shows income categories; any other value shows expense categories. The
 * defaults give the no-argument constructor that the fragment manager uses to recreate it.
 */
class PeriodicCategoryDialog(category: Category? = null, var type: String = "expenses") : DialogFragment() {

    /**
     * This is called with the tapped category just before the dialog dismisses itself. If it is
     * null, a tap only closes the dialog.
     */
    var categorySelectedListener: ((Category) -> Unit)? = null

    private lateinit var viewBinding: PeriodicCategoryBinding

    // Updating the category also marks it as selected in the adapter
    var category: Category? = category
        set(value) {
            // A null value is stored but not passed to the adapter, so the adapter's previous
            // selection stays.
            field = value
            if (value != null) {
                categoryAdapter.setSelectedCategory(value)
            }
        }

    /**
     * The adapter is built on first use, which can be this setter before any view exists. Its
     * initial selection is whatever category holds at that moment.
     */
    private val categoryAdapter by lazy {
        CategoryAdapter(this.category).apply {
            // The tap marks the category in the adapter, then notifies the listener, then closes
            // the dialog.
            setOnItemClickListener { category ->
                setSelectedCategory(category)
                categorySelectedListener?.invoke(category)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 重写onStart并设置dialog宽度为matchParent
        if (dialog != null) {
            dialog?.window?.let {
                // The changed attributes only take effect when they are assigned back to the
                // window.
                val params = it.attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                it.attributes = params
            }

        }
        // 设置外部不可点击
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // Only the exact string "income" picks the income list.
                if (type == "income") {
                    categoryAdapter.submitData(PagingData.from(DatabaseLiveData.categoryLiveDataIncome))
                } else {
                    categoryAdapter.submitData(PagingData.from(DatabaseLiveData.categoryLiveDataExpenses))
                }
            }
        }
        // This runs without waiting for the data submitted above, so the selection is set before
        // any items arrive.
        categoryAdapter.setSelectedCategory(category)
        setupViews()
    }

    private fun setupViews() {
        viewBinding.btnCancel.setOnClickListener {
            dismiss()
        }
        viewBinding.btnClose.setOnClickListener {
            dismiss()
        }
        // With an add duration of zero, items appear without an add animation.
        viewBinding.categoryRecyclerView.itemAnimator?.addDuration = 0
        viewBinding.categoryRecyclerView.adapter = categoryAdapter
        // The grid has five columns and scrolls vertically.
        viewBinding.categoryRecyclerView.layoutManager =
            StaggeredGridLayoutManager(5, RecyclerView.VERTICAL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for it to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewBinding = PeriodicCategoryBinding.inflate(inflater, container, false)
        // viewBinding is first assigned here, and setupViews relies on it being set.
        return viewBinding.root
    }
}
