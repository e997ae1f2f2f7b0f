package com.syrino.android.data.json

import com.syrino.android.data.json.chat.ChatMessageData

/** True when the message exists and has an id. */
fun ChatMessageData?.isNotNullNorEmpty(): Boolean = this != null && isNotEmpty()
