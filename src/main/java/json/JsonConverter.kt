package json

import org.json.JSONArray
import org.json.JSONObject

class JsonConverter {
    companion object {
        // Turns a JSONObject into plain maps and lists, which the method channel can carry.
        fun convert(json: JSONObject): Map<String, Any?> =
            json.keys().asSequence().associateWith { convertValue(json.get(it)) }

        private fun convertValue(value: Any?): Any? = when (value) {
            is JSONObject -> convert(value)
            is JSONArray -> (0 until value.length()).map { convertValue(value.get(it)) }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
