package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.data.json.PostData

/** A lesson of a course shown as a card: the [post] holding it (title, main image). */
class CourseItemCard(val post: PostData)
