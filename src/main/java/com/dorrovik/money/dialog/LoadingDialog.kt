/*
 * Shows a modal loading overlay with a text prompt. A caller may set the prompt with setMessage
 * before the view is built. onCreateView inflates the layout, and onViewCreated copies the stored
 * text into the prompt, or a default when none was set. On each resume the window is sized to its
 * content, centred over a strong dim and made non-cancellable.
 */
package com.dorrovik.money.dialog

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogLoadingBinding

class LoadingDialog : DialogFragment() {
    /**
     * Null until onCreateView inflates the layout; every use goes through safe calls.
     */
    private var binding: DialogLoadingBinding? = null
    private var message: String? = null

    /**
     * Only stores the text; it reaches the screen in onViewCreated, so calling this after the view
     * exists leaves the shown prompt unchanged.
     */
    fun setMessage(message: String?) {
        this.message = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a DialogFragment style must be set before its dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogLoadingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume; with no dialog or window the block is skipped.
        dialog?.window?.let { window ->
            val windowParams = window.attributes.apply {
                // 0.8 darkens most of what lies behind the overlay.
                dimAmount = 0.8f
                gravity = Gravity.CENTER
                format = PixelFormat.TRANSPARENT
                width = WRAP_CONTENT
                height = WRAP_CONTENT
            }
            window.attributes = windowParams
        }
        // Back presses and outside touches cannot close it, so it goes away only when dismissed in
        // code.
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null message falls back to the fixed default prompt.
        binding?.loadingPrompt?.text = message ?: "正在加载中..."
    }
}
