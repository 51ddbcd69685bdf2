// Stand-in for the app-events SDK's logger (an analytics and ad service, not rebuilt): each event
// is one android.util.Log line under TAG, sent nowhere.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.util.Log
import java.math.BigDecimal
import java.util.Currency
import com.facebook.FacebookSdk

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String) = log("event $eventName")

    fun logPurchase(amount: BigDecimal, currency: Currency) =
        log("purchase ${amount.toPlainString()} ${currency.currencyCode}")

    companion object {
        const val TAG = "AppEventsLogger"

        fun activateApp(application: Application) = log("activateApp ${application.javaClass.name}")

        fun newLogger(context: Context) = AppEventsLogger()

        private fun log(line: String) {
            Log.i(TAG, "$line appId=${FacebookSdk.appId}")
        }
    }
}
