/*
 * Fills one reward-record row: a colored 收 or 支 label chosen by operator, the title, the insert
 * time formatted to minutes, and the amount, prefixed with a plus only for income.
 */
package com.dorrovik.money.module.reward.adapter.viewHolder

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.databinding.HolderRewardRecordBinding
import com.dorrovik.money.helper.LocalDateHelper
import com.dorrovik.money.module.reward.bean.RewardRecord

class RewardRecordHolder(val binding: HolderRewardRecordBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(rewardRecord: RewardRecord) {
        // Only operator 0 counts as income; every other value, including unexpected codes, takes
        // the expenses branch.
        if (rewardRecord.operator == 0) {
            //收
            binding.rewardRecordLabel.text = "收"
            binding.rewardRecordLabel.setTextColor(Color.parseColor("#FFF4616C"))
            binding.rewardRecordLabel.setBackgroundResource(R.drawable.shape_reward_record_income_label)
        } else {
            //支
            binding.rewardRecordLabel.text = "支"
            binding.rewardRecordLabel.setBackgroundResource(R.drawable.shape_reward_record_expenses_label)
            binding.rewardRecordLabel.setTextColor(Color.parseColor("#FF3EB575"))
        }

        binding.rewardRecordTitle.text = rewardRecord.title
        // The value is multiplied by 1000, so insertTime is treated as epoch seconds and converted
        // to milliseconds, e.g. 1700000000 becomes 1700000000000.
        binding.rewardRecordTime.text = LocalDateHelper.formatEpochMillisWithMinutes(rewardRecord.insertTime * 1000)
        var prefix = ""
        if (rewardRecord.operator==0) {
            prefix = "+"
        }
        // Expenses get no prefix, so a minus appears only if the stored amount is itself negative;
        // e.g. amount 50 shows as "+50" for income and "50" for expenses.
        binding.rewardRecordAmount.text = "$prefix${rewardRecord.amount}"
    }
}
