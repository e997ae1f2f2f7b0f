package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A message intent [intent] handed to the messaging service, with [completion] completing its task when the
 * service is done with it (DispatchRunnable 4 completes it when the service takes too long).
 */
class MessageIntentRequest(val intent: Intent, val completion: TaskCompletionSource<Void?> = TaskCompletionSource())
