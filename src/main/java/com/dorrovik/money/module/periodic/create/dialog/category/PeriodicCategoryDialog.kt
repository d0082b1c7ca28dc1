/*
 * Shows a full-screen dialog for picking one category from a grid and reports the choice through
 * onCategorySelected. The caller sets transactionType and may preselect with selectCategory before
 * the view exists. onViewCreated then loads the list for that type and restores the highlight.
 * Tapping a cell only changes the pending selection; confirm reports it, while the container and
 * cancel dismiss without a callback.
 */
package com.dorrovik.money.module.periodic.create.dialog.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorrovik.money.R
import com.dorrovik.money.adapter.CategoryAdapter
import com.dorrovik.money.bean.Category
import com.dorrovik.money.databinding.DialogPeriodicCategoryBinding
import com.dorrovik.money.flow.DatabaseFlow

class PeriodicCategoryDialog : DialogFragment() {

    /**
     * Built on first access, so a category set through selectCategory beforehand becomes the
     * adapter's initial selection.
     */
    private val categoryAdapter: CategoryAdapter by lazy {
        val adapter =
            CategoryAdapter(selectedCategory)
        // Keeps the field and the adapter's highlight in step, so confirm reports whatever cell
        // was tapped last.
        adapter.setItemClickListener { category ->
            selectedCategory = category
            adapter.setSelectedCategory(category)
        }
        adapter
    }

    private lateinit var binding: DialogPeriodicCategoryBinding

    private var selectedCategory: Category? = null

    /**
     * Read only in onViewCreated, so changing it after the view is created has no effect on the
     * list shown.
     */
    var transactionType: String = "expenses"
    var onCategorySelected: ((Category?) -> Unit)? = null

    fun selectCategory(category: Category?) {
        selectedCategory = category
        // A null preselection still clears the field, but the adapter's highlight is left
        // untouched.
        if (category != null) {
            categoryAdapter.setSelectedCategory(category)
        }
    }

    /**
     * 针对view设置点击事件
     */
    private fun setupViews() {

        binding.container.setOnClickListener(this::onCancelClick)
        binding.cancel.setOnClickListener(this::onCloseClick)

        binding.confirm.setOnClickListener(this::onConfirmClick)

        (binding.result.itemAnimator)?.changeDuration = 0L
        binding.result.adapter = categoryAdapter
        // Five cells per row, scrolling vertically.
        binding.result.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        // The callback can receive null when nothing was preselected or tapped.
        onCategorySelected?.invoke(selectedCategory)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPeriodicCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Stretches the dialog window to the whole screen on every resume.
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }

        // Dismissal then happens only through the container, cancel or confirm listeners.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the exact value "income" selects DatabaseFlow.categories; any other value gets
        // presetCategories.
        if (transactionType == "income") {
            categoryAdapter.submitList(DatabaseFlow.categories)
        } else {
            categoryAdapter.submitList(DatabaseFlow.presetCategories)
        }

        // Reapplies the pending selection, which may be null, after the list is submitted.
        categoryAdapter.setSelectedCategory(selectedCategory)

        setupViews()
    }
}
