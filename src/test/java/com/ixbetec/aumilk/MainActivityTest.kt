/*
 * Robolectric tests that drive MainActivity only through its "milkmaster" method channel. Each
 * call goes through the engine's binary messenger with an Answer that records how the handler
 * replied. Effects are checked in the log lines under AppEventsLogger.TAG and in the activities
 * started for a result. The payment test feeds the started screen's own result back through
 * receiveResult, which completes the Answer that the first call left open.
 */
package com.ixbetec.aumilk

import android.content.Intent
import com.easebuzz.payment.kit.PWECouponsActivity
import com.facebook.appevents.AppEventsLogger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import json.JsonConverter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Keeps only the last reply; the "unanswered" default tells a missing reply apart from
     * success(null), which the SDK calls expect.
     */
    class Answer : MethodChannel.Result {
        var value: Any? = "unanswered"

        override fun success(result: Any?) {
            value = result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            value = "error $errorCode"
        }

        override fun notImplemented() {
            value = "notImplemented"
        }
    }

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The value is read right after dispatch, so a reply that comes later (a payment result) is
     * seen only by keeping the Answer and reading it afterwards.
     */
    private fun send(method: String, arguments: Any, answer: Answer = Answer()): Any? {
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send("milkmaster", MethodCall(method, arguments), answer)
        return answer.value
    }

    /**
     * Each message ends with "appId=..." because the logger appends the current app ID to every
     * line.
     */
    private fun logs() = ShadowLog.getLogsForTag(AppEventsLogger.TAG).map { it.msg }

    @Test
    fun appStartsAndAnswersOnItsChannel() {
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        assertTrue(logs().any { it.startsWith("activateApp com.ixbetec.aumilk.Application") })
        // Any method name the handler does not know must answer notImplemented.
        assertEquals("notImplemented", send("refund", emptyMap<String, Any>()))
    }

    @Test
    fun initializeFacebookSdkAppliesTheIdOrRefusesMissingArguments() {
        assertNull(send("initializeFacebookSdk", mapOf("appId" to "app-1", "clientToken" to "tok-1")))
        assertTrue("event App Initialized appId=app-1" in logs())
        // A blank appId is refused the same way as a missing clientToken in the next call.
        assertEquals("error INVALID_ARGUMENTS", send("initializeFacebookSdk", mapOf("appId" to "", "clientToken" to "t")))
        assertEquals("error INVALID_ARGUMENTS", send("initializeFacebookSdk", mapOf("appId" to "app-1")))
    }

    @Test
    fun logPurchaseEventLogsTheExactAmountOrReportsTheFault() {
        val purchase = mapOf("amount" to 19.99, "currency" to "INR", "appId" to "app-2", "clientToken" to "t")
        assertNull(send("logPurchaseEvent", purchase))
        // The amount 19.99 must appear as written, and app-2 shows that this call applied its own
        // appId.
        assertTrue("purchase 19.99 INR appId=app-2" in logs())
        // An unknown currency code must come back as LOG_ERROR rather than escape as an exception.
        assertEquals("error LOG_ERROR", send("logPurchaseEvent", purchase + ("currency" to "XYZ")))
        assertEquals("error INVALID_ARGUMENTS", send("logPurchaseEvent", purchase - "amount"))
    }

    @Test
    fun payWithEasebuzzStartsOneScreenAndAnswersWithItsResult() {
        val answer = Answer()
        val payment = mapOf("amount" to 149.5, "txnid" to "TXN-77", "phone" to 9876543210L)
        send("payWithEasebuzz", payment, answer)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(100, started.requestCode)
        // The start must use request code 100, and the amount 149.5 must survive as a double
        // extra.
        assertEquals(149.5, started.intent.getDoubleExtra("amount", 0.0), 0.0)
        // The Long phone number must arrive as the string extra "9876543210".
        assertEquals("9876543210", started.intent.getStringExtra("phone"))

        // While one payment is pending, a second is refused and starts no screen.
        assertEquals("error PAYMENT_IN_PROGRESS", send("payWithEasebuzz", payment))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("notImplemented", send("refund", payment))

        // Creating the screen with the started intent runs its onCreate, which sets its result and
        // finishes, so resultCode and resultIntent can be passed back.
        val screen = shadowOf(Robolectric.buildActivity(PWECouponsActivity::class.java, started.intent).create().get())
        shadowOf(activity).receiveResult(started.intent, screen.resultCode, screen.resultIntent)
        val result = answer.value as Map<*, *>
        assertEquals("payment_failed", result["result"])
        // TXN-77 comes back only if the txnid extra was echoed and the JSON reply was parsed into
        // a map.
        assertEquals("TXN-77", (result["payment_response"] as Map<*, *>)["txnid"])
    }

    @Test
    fun paymentFaultsAnswerWithTheirMessage() {
        // Bad arguments still answer through success, with a payment_failed map rather than
        // error().
        val failed = send("payWithEasebuzz", "not a map") as Map<*, *>
        assertEquals("payment_failed", failed["result"])
        val error = failed["payment_response"] as Map<*, *>
        assertEquals("Exception", error["error"])
        assertTrue((error["error_msg"] as String).startsWith("exception occured:"))

        val answer = Answer()
        send("payWithEasebuzz", mapOf("txnid" to "T"), answer)
        val started = shadowOf(activity).nextStartedActivityForResult
        // A payment_response that is not JSON is kept as raw text under error_msg, with the result
        // reused as error.
        val reply = Intent().putExtra("result", "cancelled").putExtra("payment_response", "no json")
        shadowOf(activity).receiveResult(started.intent, 0, reply)
        val expected = mapOf("result" to "cancelled", "payment_response" to mapOf("error" to "cancelled", "error_msg" to "no json"))
        assertEquals(expected, answer.value)
    }

    @Test
    fun jsonConverterTurnsNestedJsonIntoMapsAndLists() {
        // JSON null must become Kotlin null, and arrays must become lists at any depth.
        val json = JSONObject("""{"a": {"b": [1, {"c": null}]}, "d": "x"}""")
        assertEquals(mapOf("a" to mapOf("b" to listOf(1, mapOf("c" to null))), "d" to "x"), JsonConverter.convert(json))
    }
}
