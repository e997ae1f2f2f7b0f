package com.syrino.android.features.media.attachments

/** The model of a legacy attachment card (image, file or link) shown in a composer or post. */
class MediaAttachmentModel
