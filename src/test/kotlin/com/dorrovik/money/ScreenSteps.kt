package com.dorrovik.money

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper and lets the app's background work (database, paging) hand back, for about a second. */
fun settle() = repeat(20) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(10)
}

/** The view that a shown dialog fragment, found by its tag, inflated. */
fun FragmentActivity.dialogView(tag: String): View = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

/** Scrolls a snapping wheel until the row at position rests in its middle, as a user's drag would. */
fun RecyclerView.centre(position: Int) {
    scrollToPosition(position)
    settle()
    val row = findViewHolderForAdapterPosition(position)!!.itemView
    smoothScrollBy(0, (row.top + row.bottom - height) / 2)
    settle()
}

/** The texts of the TextViews with id under view, in layout order. */
fun View.texts(id: Int): List<String> = when {
    this.id == id && this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts(id) }
    else -> emptyList()
}

/** Clicks the action (undo) of the snackbar shown in the activity. */
fun FragmentActivity.snackbarAction() {
    window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
    settle()
}
