// Stand-in for the app-events SDK's settings (an analytics and ad service, not rebuilt): it keeps
// the app ID, for the stand-in logger's lines.
package com.facebook

import android.content.Context

object FacebookSdk {
    var appId: String? = null

    fun setApplicationId(applicationId: String) {
        appId = applicationId
    }

    fun setClientToken(clientToken: String) {}

    fun sdkInitialize(context: Context) {}
}
