// Stand-in for the Flutter engine's host activity: no engine or Dart code runs here. The Dart
// side is played by whoever sends calls through the messenger (BinaryMessenger.send).
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

open class FlutterActivity : Activity() {
    val flutterEngine: FlutterEngine? = FlutterEngine()

    val context: Context get() = this
}

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}
