package com.syrino.android.data.json

/** A member's answers to a space's screening questions, by question id, as admins see them. */
class AnswerData {
    var answers: Map<String, String> = emptyMap()
}
