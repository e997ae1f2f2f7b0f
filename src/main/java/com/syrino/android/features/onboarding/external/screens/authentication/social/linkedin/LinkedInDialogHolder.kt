package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

/** Keeps the open LinkedIn sign-in [dialog] for the callbacks that report on it. */
class LinkedInDialogHolder(val dialog: ExternalLinkedInDialog)
