// Stand-in for the Easebuzz payment kit's screen (a billing service, not rebuilt): it takes no
// payment and always answers payment_failed, echoing the extras it was started with.
package com.easebuzz.payment.kit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

class PWECouponsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val response = JSONObject()
        intent.extras?.let { extras -> extras.keySet().forEach { response.put(it, extras.get(it)) } }
        response.put("status", "failed")
        val result = Intent().putExtra("result", "payment_failed")
        setResult(RESULT_CANCELED, result.putExtra("payment_response", response.toString()))
        finish()
    }
}
