/*
 * Runs the feedback screen. Every text edit is pushed to FeedbackViewModel, whose submitEnabled
 * LiveData turns the save button on or off. Saving hides the keyboard, asks the view model to
 * submit, and closes the screen only when the callback reports success. The input's hint is
 * cleared while it has focus and restored when focus leaves.
 */
package com.dorrovik.money.module.feedback

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.databinding.ActivityFeedbackBinding
import com.dorrovik.money.utils.addAfterTextChangedListener

class FeedbackActivity : BaseActivity() {


    /** viewModel: [FeedbackViewModel] */
    private lateinit var feedbackViewModel: FeedbackViewModel

    /** ViewBinding: [ActivityFeedbackBinding] */
    private lateinit var viewBinding: ActivityFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.header.headerTitle.text = "意见反馈"
        viewBinding.header.headerBack.setOnClickListener { finish() }
        // Scoped to this activity, so the entered content survives configuration changes for as
        // long as the screen lives.
        feedbackViewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]

        feedbackViewModel.submitEnabled.observe(this) { enabled ->
            viewBinding.save.isEnabled = enabled
        }

        viewBinding.container.setOnClickListener {
            hideKeyboardAndClearFocus()
        }

        // Sends the full text on each change, so the enabled state always follows the latest
        // length.
        viewBinding.input.addAfterTextChangedListener {
            feedbackViewModel.setContent(it.toString())
        }

        viewBinding.input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewBinding.input.hint = ""
            } else {
                viewBinding.input.hint = "请输入您要反馈的内容"
            }
        }
        viewBinding.save.setOnClickListener {
            hideKeyboardAndClearFocus()
            // A failed submit leaves the screen open so the user can retry; the view model already
            // shows a toast for both outcomes.
            feedbackViewModel.submitFeedback { isSuccess ->
                isSuccess.takeIf { it }?.let {
                    finish()
                }
            }
        }
        viewBinding.container.setOnClickListener {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(viewBinding.input.windowToken, 0)
        }
    }

    /**
     * Clearing focus after hiding the keyboard also fires the focus listener, which puts the hint
     * back.
     */
    private fun hideKeyboardAndClearFocus() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(viewBinding.input.windowToken, 0)
        viewBinding.input.clearFocus()
    }
}
