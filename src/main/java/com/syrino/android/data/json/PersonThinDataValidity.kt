package com.syrino.android.data.json

import com.syrino.android.app.callbacks.MNConsumer

/** Hands this member to [consumer] only when it is a real one (present, with an id). */
fun PersonThinData?.doIfValid(consumer: MNConsumer<PersonThinData>) {
    if (this != null && id > 0) consumer.accept(this)
}
