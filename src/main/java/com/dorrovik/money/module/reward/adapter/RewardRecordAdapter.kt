/*
 * Shows reward records in a RecyclerView by inflating one binding per row and handing the record
 * at each position to its holder. DIFF_CALLBACK matches old and new records by id. It treats a
 * matched record as unchanged only when its title, description, amount and operator are all equal.
 * A record that differs only in other fields is therefore not rebound.
 */
package com.dorrovik.money.module.reward.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorrovik.money.databinding.HolderRewardRecordBinding
import com.dorrovik.money.module.reward.adapter.viewHolder.RewardRecordHolder
import com.dorrovik.money.module.reward.bean.RewardRecord

/**
 * 奖励记录列表适配器
 */
class RewardRecordAdapter: ListAdapter<RewardRecord, RewardRecordHolder>(DIFF_CALLBACK) {
    /**
     * 创建视图持有者
     *
     * @param parent 父级容器
     * @param viewType 视图类型
     * @return 视图持有者
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardRecordHolder {
        val binding = HolderRewardRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RewardRecordHolder(binding)
    }

    /**
     * 绑定视图
     *
     * @param viewHolder 视图持有者
     * @param position 绑定数据索引
     */
    override fun onBindViewHolder(viewHolder: RewardRecordHolder, position: Int) {
        val record = getItem(position)
        // The holder is bound only when getItem returns a non-null record.
        record?.let { viewHolder.bind(it) }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<RewardRecord> = object : DiffUtil.ItemCallback<RewardRecord>() {
            override fun areItemsTheSame(
                record: RewardRecord,
                changedRecord: RewardRecord
            ): Boolean {
                // Identity is the id alone, so two records with the same id count as one item
                // moved or updated.
                return record.id == changedRecord.id
            }

            override fun areContentsTheSame(
                record: RewardRecord,
                changedRecord: RewardRecord
            ): Boolean {
                // Only these four fields are compared; any other field can change without the row
                // being redrawn.
                return record.title == changedRecord.title && record.description == changedRecord.description && record.amount == changedRecord.amount && record.operator == changedRecord.operator
            }
        }
    }
}
