// Stand-in for the app-events SDK's settings (an analytics and ad service, not rebuilt): it keeps
// what is set, for the stand-in logger's lines.
package com.facebook

import android.content.Context

object FacebookSdk {
    var appId: String? = null
    var token: String? = null

    fun setApplicationId(applicationId: String) {
        appId = applicationId
    }

    fun setClientToken(clientToken: String) {
        token = clientToken
    }

    fun sdkInitialize(context: Context) {}
}
