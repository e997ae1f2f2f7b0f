/*
 * Holds a zero-argument action that does nothing when invoked.
 */
package wellato

internal val EmptyAction: () -> Unit = {}
