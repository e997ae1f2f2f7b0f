package com.syrino.android.features.textenhancement.json.response

/** The server's answer to a text-enhancement (AI clean-up) request: the enhanced text. */
class TextEnhancementResponseData {
    var text: String = ""
}
