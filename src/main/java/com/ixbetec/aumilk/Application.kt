package com.ixbetec.aumilk

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        // The SDK settings are initialized before the event logger activates the app.
        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(this)
    }
}
