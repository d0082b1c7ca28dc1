package com.dorrovik.money.firebase

import android.os.Bundle

import com.dorrovik.money.liveData.UserLiveData

object FirebaseHelper {

    fun fireFeedback(content: String) {
        // Blank input, empty or whitespace only, is skipped, so no bundle is built for it.
        if (content.isNotEmpty() && content.trim().isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("uid", UserLiveData.user.uid)
            bundle.putString("nick_name", UserLiveData.user.nickName)
            bundle.putString("feedback_message", content)
        }
    }

    fun fireRequirement(content: String) {
        if (content.isNotEmpty() && content.trim().isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("uid", UserLiveData.user.uid)
            bundle.putString("nick_name", UserLiveData.user.nickName)
            bundle.putString("requirement_message", content)
        }
    }
}
