package com.syrino.android.features.chat.fragments

/** What is drawn above a chat message: a time separator and the sender, or the sender only. */
enum class MessageDecorationStyle { TIMESTAMP_AND_ATTRIBUTION, ATTRIBUTION }
