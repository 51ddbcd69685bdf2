/*
 * Connects a Flutter method channel to native Facebook event logging and to an Easebuzz payment
 * screen. Calls arrive in handleMethodCall, which answers the Facebook calls at once. For payments
 * it stores the channel result and launches the payment activity through startEasebuzzPayment.
 * That stored result is completed later by onActivityResult when request 100 returns, or by the
 * launch failure path, each time with a map holding "result" and "payment_response".
 * canStartPayment and pendingResult are shared by these methods, so one payment call must be
 * answered before another can begin.
 */
package com.ixbetec.aumilk

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.easebuzz.payment.kit.PWECouponsActivity
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.math.BigDecimal
import java.util.Currency
import json.JsonConverter
import org.json.JSONObject

class MainActivity : FlutterActivity() {

    /**
     * Holds the channel result of the payment in progress. Only the payWithEasebuzz branch sets
     * it, and it is read when the payment returns or fails to launch.
     */
    var pendingResult: MethodChannel.Result? = null
    var canStartPayment = true
    /**
     * Both Facebook branches assign this before they use it. Reading it before either branch has
     * run throws, because it is lateinit.
     */
    lateinit var appEventsLogger: AppEventsLogger // Initialize later

    /**
     * Must match the channel name used on the Dart side, since onCreate registers the handler
     * under this name.
     */
    val channelName = "milkmaster"

    // Handle method calls
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initializeFacebookSdk" -> {
                // Both arguments must be non-empty strings; otherwise the call is answered with
                // INVALID_ARGUMENTS and the SDK is left unchanged.
                val appId = call.argument<String>("appId")
                val clientToken = call.argument<String>("clientToken")
                Log.d("MainActivity", "Received App ID: $appId and Client Token: $clientToken")
                if (appId.isNullOrEmpty() || clientToken.isNullOrEmpty()) {
                    result.error("INVALID_ARGUMENTS", "App ID and Client Token are required", null)
                } else {
                    try {
                        // The id and token are set before sdkInitialize, so the initialization and
                        // the logger created after it use the values passed from Dart.
                        FacebookSdk.setApplicationId(appId)
                        FacebookSdk.setClientToken(clientToken)
                        FacebookSdk.sdkInitialize(applicationContext)
                        appEventsLogger = AppEventsLogger.newLogger(this)

                        // Log FacebookSdk initialization event
                        appEventsLogger.logEvent("App Initialized") // Logging an "App Initialized" event

                        result.success(null) // Return success
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result.error("INIT_ERROR", "Failed to initialize Facebook SDK", e.message)
                    }
                }
            }

            "logPurchaseEvent" -> {
                val amount = call.argument<Double>("amount")
                val currency = call.argument<String>("currency")
                val appId = call.argument<String>("appId")
                val clientToken = call.argument<String>("clientToken")
                Log.d("MainActivity", "Received amount $amount and Currency: $currency")
                // The app id and client token are required here as well, because the SDK is set up
                // again on every purchase call. Purchases can therefore be logged even if
                // initializeFacebookSdk was never called.
                if (amount == null || currency == null || appId.isNullOrEmpty() || clientToken.isNullOrEmpty()) {
                    result.error("INVALID_ARGUMENTS", "Amount and currency are required", null)
                } else {
                    try {
                        FacebookSdk.setApplicationId(appId)
                        FacebookSdk.setClientToken(clientToken)
                        FacebookSdk.sdkInitialize(applicationContext)
                        appEventsLogger = AppEventsLogger.newLogger(this)
                        
                        // valueOf goes through the double's string form, so 49.99 becomes exactly
                        // 49.99 rather than the binary expansion of the double.
                        val bigDecimal = BigDecimal.valueOf(amount)
                        // getInstance throws for a code that is not an ISO 4217 currency, such as
                        // "XYZ", and the catch then reports LOG_ERROR.
                        val currencyObj = Currency.getInstance(currency)
                        appEventsLogger.logPurchase(bigDecimal, currencyObj)

                        result.success(null) // Return success
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result.error("LOG_ERROR", "Failed to log purchase event", e.message)
                    }
                }
            }

            "payWithEasebuzz" -> {
                // Only one payment screen may be open at a time: while this is false, further
                // payment calls are refused. It is reset when request 100 returns or when
                // launching fails. The payment's result is kept, so the payment flow can answer
                // it later from onActivityResult or from the launch failure path.
                if (canStartPayment) {
                    canStartPayment = false
                    pendingResult = result
                    startEasebuzzPayment(call.arguments)
                } else {
                    result.error("PAYMENT_IN_PROGRESS", "A payment is already in progress", null)
                }
            }

            else -> {
                // Unknown method names are reported back to Dart as not implemented.
                result.notImplemented()
            }
        }
    }

    // Start the Easebuzz payment process
    fun startEasebuzzPayment(data: Any) {
        try {
            // The channel arguments are serialized with Gson and parsed back, so their keys can be
            // iterated as a JSON object.
            val easebuzzData = JSONObject(Gson().toJson(data))

            val intent = Intent(context, PWECouponsActivity::class.java)
            // REORDER_TO_FRONT brings an already running payment screen forward instead of
            // stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

            // Every key becomes a String extra except "amount", which is passed as a double. For
            // example, {"amount": "10.5", "txnid": "T1"} yields a Double 10.5 and a String "T1".
            // optDouble gives NaN if the amount cannot be parsed.
            for (key in easebuzzData.keys()) {
                val value = easebuzzData.optString(key)
                if (key == "amount") {
                    intent.putExtra(key, easebuzzData.optDouble("amount"))
                } else {
                    intent.putExtra(key, value)
                }
            }
            // Request code 100 is how onActivityResult recognizes this launch.
            startActivityForResult(intent, 100)
        } catch (e: Exception) {
            // The launch failed, so the guard is reopened. The pending call is then answered with
            // success carrying a payment_failed map, not with a channel error.
            canStartPayment = true
            val hashMap = HashMap<String, Any>()
            val payment_response = HashMap<String, String>()
            val exception = "exception occured" + ":" + e.message
            payment_response["error"] = "Exception"
            payment_response["error_msg"] = exception
            hashMap["result"] = "payment_failed"
            hashMap["payment_response"] = payment_response
            pendingResult!!.success(hashMap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == 100) {
            // The guard is reopened before parsing, so a later payment can start whatever this
            // response holds.
            canStartPayment = true
            val upiResponse = JSONObject()
            val hashMap = HashMap<String, Any>()
            val result = data.getStringExtra("result")

            val paymentResponse = data.getStringExtra("payment_response")

            try {
                // If payment_response is missing or is not valid JSON, the catch sends the raw
                // strings instead, copying "result" into both result and error.
                val objPaymentResponse = JSONObject(paymentResponse)
                upiResponse.put("result", result)
                upiResponse.put("payment_response", objPaymentResponse)
                // The response object is passed through JsonConverter.convert before it is sent
                // over the channel.
                pendingResult!!.success(JsonConverter.convert(upiResponse))
            } catch (e: Exception) {
                val payment_response = HashMap<String, String>()
                payment_response["error"] = result.toString()
                payment_response["error_msg"] = paymentResponse.toString()
                hashMap["result"] = result.toString()
                hashMap["payment_response"] = payment_response
                pendingResult!!.success(hashMap)
            }
        } else {
            // Other request codes go to FlutterActivity, which forwards them to its plugins.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If flutterEngine is null at this point, no handler is registered for channelName.
        flutterEngine?.dartExecutor?.binaryMessenger?.let { messenger ->
            val channel = MethodChannel(messenger, channelName)

            // Setting up the method call handler
            channel.setMethodCallHandler { call, result ->
                handleMethodCall(call, result)
            }
        }
    }
}
