package com.syrino.android.data.constants

/**
 * Column weights of a three-column split, packed in one number read from its last digit: the units
 * digit is the left column's weight, the tens the center's, the hundreds the right's. 312 gives
 * left 2, center 1, right 3; a weight of 0 makes that column as wide as its content.
 */
object ColumnWidth {
    /** Equal left and right columns, no center weight. */
    const val HALVES = 101

    fun getLeftWeight(weight: Int) = (weight % 10).toFloat()

    fun getCenterWeight(weight: Int) = (weight / 10 % 10).toFloat()

    fun getRightWeight(weight: Int) = (weight / 100 % 10).toFloat()
}
