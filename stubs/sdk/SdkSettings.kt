// Stand-in for the app-events SDK's settings (an analytics and ad service, not rebuilt): it keeps
// what is set, for the stand-in logger's lines.
package sdk

import android.content.Context

object SdkSettings {
    var appId: String? = null
    var token: String? = null

    fun setApplicationId(applicationId: String) {
        appId = applicationId
    }

    fun setClientToken(clientToken: String) {
        token = clientToken
    }

    fun initialize(context: Context) {}
}
