/*
 * Packs the current user's uid and nick name with a feedback or requirement message into an
 * Android Bundle, skipping blank text; the two methods differ only in the message key.
 */
package com.dorrovik.money.firebase

import android.os.Bundle

import com.dorrovik.money.flow.DatabaseFlow

object FirebaseHelper {

    fun fireFeedback(content: String) {
        // Text such as "  " passes isNotEmpty but fails the trim check, so no bundle is built.
        if (content.isNotEmpty() && content.trim().isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("uid", DatabaseFlow.currentUser?.uid)
            bundle.putString("nick_name", DatabaseFlow.currentUser?.nickName)
            bundle.putString("feedback_message", content)
        }
    }

    fun fireRequirement(content: String) {
        if (content.isNotEmpty() && content.trim().isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("uid", DatabaseFlow.currentUser?.uid)
            bundle.putString("nick_name", DatabaseFlow.currentUser?.nickName)
            bundle.putString("requirement_message", content)
        }
    }
}
