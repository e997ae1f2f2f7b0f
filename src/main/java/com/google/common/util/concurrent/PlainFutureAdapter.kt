package com.google.common.util.concurrent

import java.util.concurrent.Future

/**
 * A plain [Future] seen as a listenable one: once [future] completes (or fails), the listeners queued in
 * [listeners] run (DispatchRunnable 1 waits for [future], then executes [listeners]).
 */
class PlainFutureAdapter<V>(val future: Future<V>, val listeners: ExecutionList = ExecutionList())
