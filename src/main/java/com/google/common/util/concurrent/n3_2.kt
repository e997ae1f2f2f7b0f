package com.google.common.util.concurrent

import java.util.concurrent.Future

/**
 * A plain [Future] seen as a listenable one: once [d] completes (or fails), the listeners queued in
 * [b] run (DispatchRunnable 1 waits for [d], then executes [b]).
 */
class n3_2<V>(val d: Future<V>, val b: ExecutionList = ExecutionList())
