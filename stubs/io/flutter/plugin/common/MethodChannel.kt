// Stand-in for the Flutter engine's method channel: the handler is kept by the messenger.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: (MethodCall, Result) -> Unit) {
        messenger.handlers[name] = handler
    }
}

class MethodCall(val method: String, val arguments: Any) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>)[key] as T?
}

class BinaryMessenger {
    internal val handlers = HashMap<String, (MethodCall, MethodChannel.Result) -> Unit>()

    // The one way in for the Dart side: hands a call to the handler that its channel set.
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.invoke(call, result)
    }
}
