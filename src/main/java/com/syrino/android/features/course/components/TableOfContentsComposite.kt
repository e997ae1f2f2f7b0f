package com.syrino.android.features.course.components

/** A course's table of contents: its [component] and the [driver] that loads it. */
class TableOfContentsComposite(val component: TableOfContentsComponent, val driver: TableOfContentsDriver)
