package com.ixbetec.aumilk

import events.EventLogger
import sdk.SdkSettings

class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        // The SDK settings are initialized before the event logger activates the app.
        SdkSettings.initialize(context)
        EventLogger.Companion.activateApp(this)
    }
}
