package com.syrino.android.data.json

import com.syrino.android.data.json.chat.ChatMessageData

/** True when there is no member or it has no id (e.g. a system message). */
fun PersonThinData?.isNullOrEmpty(): Boolean = this == null || id == -1L

/** True when the message exists and has an id. */
fun ChatMessageData?.isNotNullNorEmpty(): Boolean = this != null && isNotEmpty()
