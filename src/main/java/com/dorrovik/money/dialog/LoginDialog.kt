/*
 * Shows a full-screen login prompt that allows login only after the user agrees to the terms. The
 * host supplies two callbacks: onConfirm for the close button and onLogin for the action button.
 * The agreement toggle starts unselected each time the view is created and flips on every tap.
 * While it is unselected, the action button shows a toast instead of calling onLogin. Two links
 * open OtherActivity with a different "title" extra, and the dialog never dismisses itself, so
 * leaving it is up to the callbacks.
 */
package com.dorrovik.money.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorrovik.money.R
import com.dorrovik.money.databinding.DialogLoginBinding
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.module.other.OtherActivity

class LoginDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var viewBinding: DialogLoginBinding
    private var text: String = ""
    /**
     * Run by the close button; while null, tapping close does nothing.
     */
    private var onConfirm: (() -> Unit)? = null
    /**
     * Run only when the action button is tapped with the agreement toggle selected.
     */
    private var onLogin: (() -> Unit)? = null

    fun setOnConfirm(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    fun setOnLogin(onLogin: (() -> Unit)?) {
        this.onLogin = onLogin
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
        // DialogFragment creates its dialog before onCreateView, so the window exists here; a null
        // dialog or window skips the animation.
        dialog?.window?.setWindowAnimations(R.style.CustomDialogFragmentAnimation)
        viewBinding = DialogLoginBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let { window ->
            val windowParams = window.attributes.apply {
                // Filling both directions with bottom gravity makes the layout itself decide where
                // the visible content sits.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
            window.attributes = windowParams
        }
        // Blocks back presses and outside touches, so the close button's callback is the only way
        // out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.close.setOnClickListener { onConfirm?.invoke() }
        viewBinding.action.setOnClickListener {
            // The view's selected state is used as the checkbox value; unselected means a toast
            // and no login.
            if (viewBinding.argumentCheck.isSelected) {
                onLogin?.invoke()
            } else {
                CommonHelper.showToast("请先同意用户协议与隐私政策！")
            }
        }
        // Reset on each view creation, so agreement has to be given again after the view is
        // rebuilt.
        viewBinding.argumentCheck.isSelected = false
        viewBinding.argumentCheck.setOnClickListener { viewBinding.argumentCheck.isSelected = !viewBinding.argumentCheck.isSelected }
        // Both links start the same activity and differ only in the "title" extra they pass.
        viewBinding.serviceView.setOnClickListener {
            val intent = Intent(requireContext(), OtherActivity::class.java)
            intent.putExtra("title", "用户协议")
            requireContext().startActivity(intent)
        }
        viewBinding.privacyView.setOnClickListener {
            val intent = Intent(requireContext(), OtherActivity::class.java)
            intent.putExtra("title", "隐私政策")
            requireContext().startActivity(intent)
        }
    }
}
