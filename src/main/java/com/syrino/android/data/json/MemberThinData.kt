package com.syrino.android.data.json

/** A member as member lists send them: the thin person facts (id, names, avatar, switches). */
class MemberThinData : PersonThinData()
