/*
 * Shows a full-screen, non-cancelable prompt asking the user to watch an ad to unlock drama
 * episodes, with confirm and cancel buttons that report through a Boolean callback. Callers set
 * the count and the callback before the view is created, because onViewCreated reads the count
 * once to pick the prompt text.
 */
package com.dorrovik.money.module.detail.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogVideoUnlockBinding
import kotlin.math.max

class DramaUnlockDialog : DialogFragment() {

    private var binding: DialogVideoUnlockBinding? = null
    /**
     * Receives true on confirm and false on cancel; while null, clicks report nothing.
     */
    private var unlockCallback: ((Boolean) -> Unit)? = null
    private var unlockCount: Int = 1

    fun setUnlockCount(count: Int) {
        this.unlockCount = count
    }

    fun setUnlockCallback(callback: ((Boolean) -> Unit)?) {
        this.unlockCallback = callback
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
        binding = DialogVideoUnlockBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // By onResume the dialog window exists, so it can be stretched to fill the screen here.
        // Turning off cancel means the back key and outside touches cannot close it, which leaves
        // the cancel button as the way out.
        dialog?.apply {
            with(window) {
                val attributes = this?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                this?.setAttributes(attributes)
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clamps the count to at least 1, so 0 or -2 becomes 1 and shows the single-episode text,
        // while 3 shows the count inside the prompt.
        unlockCount = max(unlockCount, 1)
        if (unlockCount == 1) {
            binding?.videoUnlockPrompt?.text = "观看广告解锁当前剧情"
        } else {
            binding?.videoUnlockPrompt?.text = "观看广告解锁【${unlockCount}集】剧情"
        }
        binding?.videoUnlockConfirm?.setOnClickListener {
            onConfirmClick(it)
        }
        binding?.videoUnlockCancel?.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * Only reports true and leaves the dialog open, so the callback's owner decides when to close
     * it after a confirm.
     */
    private fun onConfirmClick(view: View) {
        unlockCallback?.invoke(true)
    }

    private fun onCancelClick(view: View) {
        unlockCallback?.invoke(false)
        dismissAllowingStateLoss()
    }

}
