package client

/**
 * Which part of the app sends a request: its REST client or a web UI page in a WebView. Each
 * names itself in the user-agent header.
 */
enum class PresenceDataChangedHandler(private val header: String) {
    REST("REST"),
    WEBUI("WebUI");

    /** The app-type token written into the user-agent header. */
    fun headerValue(): String = header
}
