/*
 * Initializes the Facebook SDK and activates app event logging once, when the application process
 * starts.
 */
package com.ixbetec.aumilk

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
    }
}
