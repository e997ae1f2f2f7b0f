package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A message intent [a] handed to the messaging service, with the task [b] completed when the
 * service is done with it (DispatchRunnable 4 completes it when the service takes too long).
 */
class d0_2(val a: Intent, val b: TaskCompletionSource<Void?> = TaskCompletionSource())
