package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.data.LinkInfo

/**
 * ChatMessageType
 *
 * Model representing the different types of messages we support
 */

@Immutable
sealed class ChatMessageTypeModel {
    /**
     * ### FileMessage ###
     * Allows users to send other types of formats such as pdf, doc, csv etc.
     * @property fileName Name of the file
     * @property link String url link that allows download of the file
     */
    @Immutable
    data class FileMessage(
        val fileName: String,
        val link: String
    ): ChatMessageTypeModel()

    /**
     * ### ImageMessage ###
     * Allows users to send images in the Chat
     * @property imageUrl String url to image
     */
    @Immutable
    data class ImageMessage(
        val imageUrl: String
    ): ChatMessageTypeModel()

    /**
     * Link message shown with a preview attachment; built only when the data reports an embedded
     * link.
     */
    @Immutable
    data class EmbeddedLinkMessage(val attachment: BaseAttachment): ChatMessageTypeModel()

    /**
     * ### EmojiMessage ###
     * Message consisting of a single emoji.
     *
     * @property emoji String character representing the emoji
     */
    @Immutable
    data class EmojiMessage(
        val emoji: String
    ): ChatMessageTypeModel()

    /**
     * ### TextMessage ###
     * Regular text message that may or may not have a link contained
     *
     * @property htmlText String rendered text in html
     * @property onLinkClicked Function that is called when a link in the message is clicked
     */
    @Immutable
    data class TextMessage(
        val htmlText: String,
        val onLinkClicked: ((LinkInfo) -> Unit)?
    ): ChatMessageTypeModel()

    companion object {
        /**
         * Declared inside the companion, so it works as an extension only where the companion is
         * in scope or imported.
         */
        fun ChatMessageData.toChatMessageTypeModel(
            onLinkClicked: ((LinkInfo) -> Unit)? = null
        ): ChatMessageTypeModel {
            // Matches the exact type string; any other value falls back to a TextMessage.
            return when (type) {
                "text" -> { TextMessage(htmlText, onLinkClicked) }
                "image" -> { ImageMessage(thumbnailUrl) }
                "file" -> { FileMessage(fileName, link) }
                "emoji" -> {EmojiMessage(htmlText)}
                "link" -> {
                    if (hasEmbeddedLink) {
                        // Relies on embeddedLink being set whenever hasEmbeddedLink is true;
                        // otherwise this throws.
                        EmbeddedLinkMessage(embeddedLink!!.toAttachment())
                    } else {
                        // Unlike the "text" branch, a missing callback becomes a no-op here, so
                        // onLinkClicked is never null.
                        TextMessage(htmlText, onLinkClicked ?: {})
                    }
                }
                else -> { TextMessage(htmlText, onLinkClicked ?: {}) }
            }
        }
    }
}
