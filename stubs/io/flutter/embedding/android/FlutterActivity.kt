// Stand-in for the Flutter engine's host activity: no engine or Dart code runs here. The Dart
// side is played by whoever sends calls through the messenger (BinaryMessenger.send).
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import channel.BinaryMessenger

open class FlutterActivity : Activity() {
    private val engine = FlutterEngine()

    fun v(): FlutterEngine? = engine

    fun j(): Context = this
}

class FlutterEngine {
    private val executor = DartExecutor()

    fun i(): DartExecutor = executor
}

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}
