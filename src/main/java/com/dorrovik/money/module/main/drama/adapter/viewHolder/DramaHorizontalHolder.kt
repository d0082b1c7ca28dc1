/*
 * Binds one drama to a horizontal card that shows its cover, its title, the episode watched up to,
 * and its type with the total episode count. A null drama hides the card. Otherwise the card is
 * made visible again, so a recycled holder hidden by an earlier null bind reappears. Clicks on the
 * whole card pass the drama to the callback.
 */
package com.dorrovik.money.module.main.drama.adapter.viewHolder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.bytedance.sdk.djx.model.DJXDrama
import com.dorrovik.money.databinding.HolderDramaHorizontalBinding
import com.dorrovik.money.utils.dpToPx

class DramaHorizontalHolder(val context: Context, val binding: HolderDramaHorizontalBinding) : RecyclerView.ViewHolder(binding.root) {


    @SuppressLint("SetTextI18n")
    fun bindDrama(
        drama: DJXDrama?,
        dramaClickCallback: ((dramaInfo: DJXDrama) -> Unit)?) {
        if (drama == null) {
            binding.rootView.visibility = View.GONE
            return
        }
        binding.rootView.visibility = View.VISIBLE
        binding.rootView.setOnClickListener {
            dramaClickCallback?.invoke(drama)
        }
        // Coil loads the cover with a cross-fade and rounds its corners by 4 dp converted to
        // pixels.
        binding.cover.load(drama.coverImage) {
            crossfade(true)
            transformations(RoundedCornersTransformation(4.dpToPx().toFloat()))
        }
        binding.name.text = drama.title
        binding.message.text = "观看至${drama.index}集"
        binding.series.text = "${drama.type}·共${drama.total}集"

    }
}
