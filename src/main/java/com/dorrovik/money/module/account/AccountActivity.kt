/*
 * Hosts the form for creating an account: each text field, the liabilities checkbox and the
 * account type grid report every edit straight to AccountViewModel. The activity observes two
 * streams from it. The account stream sets the selected type and the liabilities checkbox. The
 * data state stream enables save, shows or hides the prompt banner, and closes the screen on
 * success. The keyboard is hidden on a type click, a tap on the blank area, and save.
 */
package com.dorrovik.money.module.account

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.dorrovik.money.R
import com.dorrovik.money.adapter.AccountTypeAdapter
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Account
import com.dorrovik.money.bean.model.DataState
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.utils.afterTextChanged
import com.dorrovik.money.widget.helper.AmountInputFilter
import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : BaseActivity() {

    // Assigned in onCreate before any observer or listener can fire, so every callback below may
    // read it directly.
    private lateinit var accountViewModel: AccountViewModel

    /**
     * 账户类型 adapter
     */
    private val accountTypeAdapter: AccountTypeAdapter by lazy {
        // Created on first access with no initial data; its type click listener reaches the view
        // model only after onCreate has assigned it.
        AccountTypeAdapter(null).apply {
            setTypeClickListener({ accountType ->
                hideKeyboard()
                accountViewModel.accountTypeChanged(accountType)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)

        accountViewModel.accountLiveData.observe(this, object : Observer<Account> {
            override fun onChanged(account: Account?) {
                account?.apply {
                    accountTypeAdapter.insertSelectedType(account.type)
                    // Only a value of 1 checks the box; changing the checked state here fires
                    // onCheckedChanged below, which reports the value back to the view model.
                    cb_account_liabilities.isChecked = account.liabilities == 1
                    // 类型 1、2、7、3、6 的账户不可计入负债
                    cb_account_liabilities.isEnabled =
                        account.type != 1
                                && account.type != 2
                                && account.type != 7
                                && account.type != 3
                                && account.type != 6
                }
            }
        })

        accountViewModel.dataStateLiveData.observe(this, object : Observer<DataState> {
            override fun onChanged(state: DataState?) {
                state?.apply {
                    // Save is enabled only when prompt is null, so an empty prompt hides the
                    // banner but still keeps save disabled.
                    bu_account_save.isEnabled = prompt == null
                    if (state.prompt == null) {
                        cl_account_prompt.visibility = View.INVISIBLE
                    } else {
                        if (state.prompt?.isEmpty() == true) {
                            cl_account_prompt.visibility = View.INVISIBLE
                        } else {
                            prompt?.let {
                                cl_account_prompt.visibility = View.VISIBLE
                                tv_account_prompt.text = it
                            }
                        }
                    }
                    // Success is handled apart from the prompt: it shows the toast and closes the
                    // screen whatever the prompt holds.
                    if (state.state) {
                        CommonHelper.showToast("账户创建成功！")
                        finish()
                    }
                }
            }
        })

        // 添加点击空白部分，隐藏键盘的功能
        ll_account_result.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard()
            }
        })

        // 初始化记账金额 EditText
        et_account_amount.filters = arrayOf(
            AmountInputFilter()
        )
        et_account_amount.setTextIsSelectable(false)
        // Every edit, including deletions and clearing, is forwarded as the field's full current
        // text.
        et_account_amount.afterTextChanged {
            accountViewModel.accountAmountChanged(it)
            // The clear icon appears only when the text has a non-whitespace character, so input
            // such as "  " keeps it hidden.
            if (it.isNotEmpty() && !it.isBlank())
                iv_account_amount_clear.visibility = View.VISIBLE
            else
                iv_account_amount_clear.visibility = View.GONE
        }

        iv_account_amount_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text triggers afterTextChanged above, which sends an empty amount
                // to the view model and hides this icon.
                et_account_amount.editableText.clear() // -- 清空金额输入
                showKeyboard()
            }
        })

        // 初始化记账标题 EditText
        et_account_title.setTextIsSelectable(false)
        et_account_title.afterTextChanged {
            accountViewModel.accountTitleChanged(it)
        }

        // 初始化是否计入负债 CheckBox
        cb_account_liabilities.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                accountViewModel.accountLiabilitiesChanged(isChecked)
            }
        })

        // 初始化 账户类型 RecyclerView
        rv_account_type.adapter = accountTypeAdapter
        // Types are laid out four per row.
        rv_account_type.layoutManager = GridLayoutManager(this, 4)

        // 初始化记账详情 EditText
        et_account_remarks.setTextIsSelectable(false)
        et_account_remarks.afterTextChanged {
            accountViewModel.accountDetailChanged(it)
        }

        // 保存记录按钮的点击事件
        bu_account_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 保存到数据库
                hideKeyboard()
                // Nothing is returned; the outcome arrives through the data state stream, which
                // shows the prompt or finishes the activity.
                accountViewModel.insertAccount()
            }
        })
    }

    /**
     * 弹出输入法
     */
    private fun showKeyboard() {
        val inputMethodManager: InputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard for the amount field after clearing, so a new amount can be typed at
        // once.
        inputMethodManager.showSoftInput(et_account_amount, 0)
    }

    /**
     * 关闭输入法
     */
    fun hideKeyboard() {
        // 隐藏键盘
        val imm: InputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the amount field's window token, so the keyboard is hidden for the whole window
        // whichever field had focus.
        imm.hideSoftInputFromWindow(et_account_amount?.windowToken, 0)

        // All three fields lose focus, so none keeps its cursor after the keyboard closes.
        et_account_amount.clearFocus()
        et_account_title.clearFocus()
        et_account_remarks.clearFocus()
    }


}
