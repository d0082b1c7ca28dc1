package com.dorrovik.money.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogPromptBinding

class PromptDialog() : DialogFragment() {

    private var binding: DialogPromptBinding? = null

    fun onCloseClick(view: View) {
        // Unlike dismiss, this does not throw when the host state is already saved.
        dismissAllowingStateLoss()
    }

    fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Does not dismiss the dialog, so the callback has to close it if needed.
     */
    fun onConfirmClick(view: View) {
        onConfirm?.invoke()
    }

    /**
     * Kept so that text set before the view exists can be applied in onViewCreated.
     */
    private var message: String = ""

    // 可调用的回调函数
    private var onConfirm: (() -> Unit)? = null

    /**
     * Works before or after the view is created. Before, only the field is stored. After, the
     * TextView is updated immediately as well.
     */
    fun setMessage(prompt: String) {
        message = prompt
        binding?.messageText?.text = prompt
    }

    fun setOnConfirm(callback: (() -> Unit)?) {
        onConfirm = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogFragment);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation);
        binding = DialogPromptBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            if (dialog?.window != null) {
                // 获取显示防止的属性
                val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
                // 设置宽 铺满全屏
                attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
                dialog?.window?.attributes = attributes
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置点击事件
        binding?.contentLayout?.setOnClickListener {
            // 关闭
            onCloseClick(it)
        }
        // Applies a message that setMessage stored before the binding existed.
        binding?.messageText?.text = message
        binding?.cancelButton?.setOnClickListener {
            // 取消
            onCancelClick(it)
        }
        binding?.confirmButton?.setOnClickListener {
            // 确认
            onConfirmClick(it)
        }

    }
}
