/*
 * Binds one drama to a vertical card with its cover, its title, and its type plus total episode
 * count, and passes clicks on the whole card to the callback. Unlike the horizontal card, it shows
 * no watched-episode progress.
 */
package com.dorrovik.money.module.main.drama.adapter.viewHolder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.bytedance.sdk.djx.model.DJXDrama
import com.dorrovik.money.databinding.HolderDramaVerticalBinding
import com.dorrovik.money.utils.dpToPx

class DramaVerticalHolder(val context: Context, val binding: HolderDramaVerticalBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bindDrama(
        drama: DJXDrama?,
        dramaClickCallback: ((dramaInfo: DJXDrama) -> Unit)?) {
        // A null drama hides the card and returns early; the next non-null bind makes it visible
        // again, so a recycled holder does not stay blank.
        if (drama == null) {
            binding.rootView.visibility = View.GONE
            return
        }
        binding.rootView.visibility = View.VISIBLE
        binding.rootView.setOnClickListener {
            dramaClickCallback?.invoke(drama)
        }

        binding.cover.load(drama.coverImage) {
            crossfade(true)
            // The corner radius is 4 dp converted to pixels, the same as on the horizontal card.
            transformations(RoundedCornersTransformation(4.dpToPx().toFloat()))
        }
        binding.name.text = drama.title
        binding.series.text = "${drama.type}·${drama.total}集"
    }


}
