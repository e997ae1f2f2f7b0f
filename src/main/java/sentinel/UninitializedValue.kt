package sentinel

/** Marks a slot that has not been given a value yet, where null is itself a valid value. */
object UninitializedValue
