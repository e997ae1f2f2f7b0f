package bundle

import android.os.Bundle

/** Every entry of this bundle, by key, in a map that can be changed and written back. */
@Suppress("DEPRECATION")
fun Bundle.toSerializableMap(): MutableMap<String, Any?> =
    keySet().associateWithTo(LinkedHashMap()) { get(it) }
