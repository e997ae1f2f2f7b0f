/*
 * Renders one chat message as a vertical stack: an optional date header, optional separator lines
 * at one of three positions, an attribution block with avatar, name and time, the message body and
 * an optional replies bar. ChatMessageComponent wraps the model in a scope and hands that scope to
 * each piece, so every sub-composable reads the same model instead of taking its own arguments.
 * The body is chosen by the model's message type: text and emoji are drawn as text, while embedded
 * links, images and files become a media attachment. A preview at the end stacks several messages
 * to show these variants together.
 */
package com.syrino.android.features.chat.compose

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toRelativeLongPastTime
import com.syrino.android.extensions.toSmartDateMedium
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarIndicator
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentComponent
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import timber.log.Timber

/**
 * Entry point for one message row. A long press anywhere in the column runs onLongClick, while
 * onClick goes to the attribution block, where it makes the avatar and the name clickable. The
 * order of the children fixes the vertical layout: date header, top separator, then attribution
 * with the body, then the bottom separator.
 */
@Composable
fun ChatMessageComponent(
    model: ChatMessageModel,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    val scope = ChatMessageScopeImpl(model)
    // pointerInput is keyed on Unit, so its gesture coroutine is not restarted when the caller
    // passes a new lambda. Reading through this state object makes a long press call the latest
    // onLongClick rather than the one captured on first composition.
    val currentOnLongClick = rememberUpdatedState(onLongClick)
    Column(
        modifier = modifier
            .pointerInput(Unit) {
                // Only a long press is handled here. If onLongClick is null, the press is still
                // detected but does nothing.
                detectTapGestures(onLongPress = { currentOnLongClick.value?.invoke() })
            },
        verticalArrangement = Arrangement.Top
    ) {
        // Draws nothing unless the header asks for a time separator.
        ChatMessageDateSeparator(scope)

        // Each of the three position checks also requires hasLineSeparator, so a model whose flag
        // is false draws no line whatever its position. Since one position value is compared
        // against three different constants, at most one branch can match.
        if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.TOP_OUTSIDE) {
            ChatMessageLineSeparator(scope)
        }

        // Everything in this lambda is laid out in the column beside or under the avatar.
        // BOTTOM_INSIDE separators and the replies bar therefore line up with the message text
        // rather than the avatar edge.
        ChatMessageAttribution(
            scope = scope,
            onAvatarClick = onClick
        ) {
            ChatMessageContent(scope, onLongClick)
            if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.BOTTOM_INSIDE) {
                ChatMessageLineSeparator(scope)
            }
            ChatRepliesBar(scope)
        }

        // This line is outside the attribution block, so it spans the full width without the
        // avatar indent.
        if (model.hasLineSeparator && model.lineSeparatorPosition == ChatLineSeparatorPosition.BOTTOM_OUTSIDE) {
            ChatMessageLineSeparator(scope)
        }
    }
}

@Composable
fun ChatMessageDateSeparator(scope: ChatMessageScope) {
    // The timestamp is formatted with the current context and shown centred on one line,
    // ellipsized if too long, with bottom spacing before the message.
    if (scope.model.headerModel.showTimeSeparator) {
        val context = LocalContext.current
        val timeText = scope.model.headerModel.timeStamp.toSmartDateMedium(context).toMNString()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = MNTheme.spaces.spacing150),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextComponent(
                model = TextModel(
                    text = timeText,
                    color = MNTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                ),
                style = MNTheme.newTypography.labelMedium
            )
        }
    }
}

/**
 * Draws a horizontal rule with a short label, or nothing when the model has no lineSeparatorModel.
 * Theme colours are used unless the separator model overrides the text or line colour.
 */
@Composable
fun ChatMessageLineSeparator(
    scope: ChatMessageScope,
    modifier: Modifier = Modifier,
) {
    scope.model.lineSeparatorModel?.let { model ->
        val textColor = model.textColorOverride ?: MNTheme.colors.textTertiary
        val lineColor = model.lineColorOverride ?: MNTheme.colors.border
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Dividers are placed by text alignment. Start gives the text then one trailing line,
            // End gives one leading line then the text, and CenterHorizontally gives lines on both
            // sides. Both dividers take weight 1f, so in the centred case they split the leftover
            // width evenly. Any other alignment value draws the label alone.
            if (model.textAlignment == Alignment.CenterHorizontally || model.textAlignment == Alignment.End) {
                Divider(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = MNTheme.spaces.spacing100),
                    color = lineColor
                )
            }

            // The label keeps its natural width, and the weighted dividers take whatever space
            // remains.
            TextComponent(
                model = TextModel(
                    text = model.text,
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                ),
                style = MNTheme.newTypography.labelSmall
            )

            if (model.textAlignment == Alignment.CenterHorizontally || model.textAlignment == Alignment.Start) {
                Divider(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = MNTheme.spaces.spacing100),
                    color = lineColor
                )
            }
        }
    }
}

/**
 * Lays out the header and the message content. With attribution shown, the avatar sits on the left
 * and a column holds the name-and-time row above the content. Without attribution, the content is
 * indented by the spacing plus the avatar diameter, so it lines up with the text column of an
 * attributed message. For example, a 40 dp avatar with 8 dp spacing gives a 48 dp indent.
 */
@Composable
fun ChatMessageAttribution(
    scope: ChatMessageScope,
    onAvatarClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) = with(scope) {
    val header = model.headerModel
    val normalPadding = MNTheme.spaces.spacing100
    val attributionPadding = MNTheme.spaces.spacing050
    val avatarDiameter = header.avatarSize.diameter
    if (header.showAttribution) {
        val context = LocalContext.current
        // The formatted time is inserted into a string resource template, so any symbols around it
        // come from resources rather than code.
        val timeString = MNString.fromStringRes(
            R.string.symbol_center_dot_template,
            header.timeStamp.toStandardTime(context)
        )
        Row(verticalAlignment = Alignment.Top) {
            // This becomes a clickable modifier only when a callback is given. With no callback,
            // the plain Modifier is used and the avatar gets no click handling.
            val modifier = Modifier.run {
                onAvatarClick?.let {
                    clickable(onClick = it)
                } ?: this
            }
            AvatarComponent(
                model = model.headerModel.avatarModel,
                style = BasicAvatarStyle(header.avatarSize),
                modifier = modifier,
            )
            Column(
                modifier = Modifier.padding(
                    start = normalPadding,
                    bottom = attributionPadding,
                ),
                verticalArrangement = Arrangement.Top
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(bottom = attributionPadding)
                ) {
                    // weight with fill set to false lets the name shrink and ellipsize when space
                    // is short but never stretch, so the time stays right after it instead of at
                    // the row's end. It reuses the avatar's modifier, so the name reacts to the
                    // same click.
                    TextComponent(
                        model = TextModel(
                            text = header.userFullName.toMNString(),
                            weight = FontWeights.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            color = MNTheme.colors.textPrimary
                        ),
                        style = MNTheme.newTypography.titleMedium,
                        modifier = modifier.weight(1f, false)
                    )
                    TextComponent(
                        model = TextModel(
                            text = timeString,
                            color = MNTheme.colors.textSecondary,
                            maxLines = 1
                        ),
                        style = MNTheme.newTypography.labelMedium
                    )
                }
                // The content is placed under the name row, inside the padded column.
                content()
            }
        }
    } else {
        Column(
            modifier = Modifier.padding(
                start = normalPadding + avatarDiameter,
                bottom = attributionPadding,
            ),
            verticalArrangement = Arrangement.Top
        ) {
            content()
        }
    }
}

/**
 * Picks how to draw the body from the message type. Text and emoji messages draw directly and
 * yield null, while embedded links, images and files yield an attachment. The elvis return skips
 * the attachment call whenever the branch yields null, including for any unmatched type.
 */
@Composable
private fun ChatMessageContent(scope: ChatMessageScope, onClick: (() -> Unit)?) = with(scope) {
    val type = model.chatMessage
    val attachment = when (type) {
        is ChatMessageTypeModel.TextMessage -> {
            TextMessageComponent(type, onClick)
            null
        }

        is ChatMessageTypeModel.EmojiMessage -> {
            EmojiMessage(type, onClick)
            null
        }
        is ChatMessageTypeModel.EmbeddedLinkMessage -> type.attachment
        is ChatMessageTypeModel.ImageMessage -> ImageAttachment.create(type.imageUrl)
        is ChatMessageTypeModel.FileMessage -> {
            // A file message carries only a name and a link, so a fresh AssetData is filled with
            // both before being wrapped as an attachment.
            FileAttachment.create(
                AssetData()
                    .apply {
                        name = type.fileName
                        assetUrl = type.link
                    }
            )
        }

        else -> null
    } ?: return@with

    // The lambda calls onClick only when it is non-null, so a missing callback makes a tap do
    // nothing.
    MediaAttachmentComponent(
        model = MediaAttachmentModel(attachment = attachment),
        onClick = { onClick?.invoke() }
    )
}

/**
 * Emoji are drawn with a fixed text style instead of a theme typography entry, and link painting
 * is turned off.
 */
@Composable
fun EmojiMessage(
    message: ChatMessageTypeModel.EmojiMessage,
    onClick: (() -> Unit)?
) {
    TextComponent(
        TextModel(
            message.emoji.toMNString(),
            color = MNTheme.colors.textPrimary,
            wrapContent = true,
            paintLinks = false
        ),
        MNTextStyle(FontWeight.Medium, 50.sp, 15.sp),
        onClick = onClick
    )
}

/**
 * Renders the message's HTML text. Links are painted only when onLinkClicked is set, and that same
 * callback is passed as linesClicked, so painting and link handling both depend on that one
 * callback.
 */
@Composable
fun TextMessageComponent(
    message: ChatMessageTypeModel.TextMessage,
    onClick: (() -> Unit)?
) {
    TextComponent(
        TextModel(
            message.htmlText.toMNString(),
            weight = FontWeights.Regular,
            color = MNTheme.colors.textPrimary,
            wrapContent = true,
            paintLinks = message.onLinkClicked != null
        ),
        MNTheme.newTypography.titleMedium,
        linesClicked = message.onLinkClicked,
        onClick = onClick
    )
}

/**
 * Draws nothing when the model has no repliesBarModel. Otherwise one row holds an optional spacer,
 * a small secondary button labelled with the reply count, and the time since the last reply.
 */
@Composable
private fun ChatRepliesBar(scope: ChatMessageScope) {
    scope.model.repliesBarModel?.let { model ->
        val context = LocalContext.current
        val lastRepliedAt = model.lastReplyTimestamp.toRelativeLongPastTime(context).toMNString()
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer is added only when there are participants, so an empty list puts the
            // button at the start of the row.
            if (model.participants.isNotEmpty()) {
                for (user in model.participants) {
                    Timber.d("User: $user")
                }
                Spacer(modifier = Modifier.width(MNTheme.spaces.spacing100))
            }
            // replyCount is passed twice, matching the plural-resource pattern where one value
            // picks the quantity form and the next fills the template. For 21 replies, the form
            // for 21 is chosen and 21 is inserted. The label is resolved to text here using the
            // current context.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    label = MNString.fromPluralStringRes(
                        R.plurals.n_replies_template,
                        model.replyCount,
                        model.replyCount
                    ).get(context),
                    onClick = model.onRepliesButtonClicked
                ),
                style = SimpleSecondaryButtonStyle(SimpleButtonSize.Mini)
            )
            Spacer(modifier = Modifier.width(MNTheme.spaces.spacing100))
            // The last-reply time is shown relative to now, on one line with an ellipsis.
            TextComponent(
                model = TextModel(
                    text = lastRepliedAt,
                    color = MNTheme.colors.textTertiary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                ),
                style = MNTheme.newTypography.labelSmall
            )
        }
    }
}

/**
 * Stacks several messages with shared click handlers to show the variants: header flags on and
 * off, an emoji with a start-aligned separator inside the block, a linked text with a replies bar,
 * a centred separator with overridden colours above the block, and a file attachment.
 */
@Composable
@Preview
private fun Preview() {
    val modifier = Modifier.fillMaxWidth()
    val context = LocalContext.current
    // Both callbacks show a short toast, so taps and long presses are visible in an interactive
    // preview.
    val onClick = { Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show() }
    val onLongClick = { Toast.makeText(context, "Long clicked", Toast.LENGTH_SHORT).show() }
    val topPadding = MNTheme.spaces.spacing300
    Column(
        modifier = modifier
            .padding(MNTheme.spaces.spacing100)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        val url = "https://app.example/images/default_avatar.png"
        // Both header flags are true, so this first message shows the date header and full
        // attribution.
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    true,
                    true,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.Online
                    ),
                    "John Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.TextMessage(
                    "Hello World! This is a message",
                    null
                )
            ),
            modifier = modifier,
            onClick = onClick,
            onLongClick = onLongClick
        )
        // Both header flags are false, so this message shows no date header and no avatar, and its
        // text is indented by the avatar width under the previous message.
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    false,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.Online
                    ),
                    "John Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.TextMessage(
                    "And this is another message!",
                    null
                )
            ),
            modifier = modifier,
            onClick = onClick,
            onLongClick = onLongClick
        )
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    false,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.Online
                    ),
                    "John Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.TextMessage(
                    "And another one!",
                    null
                )
            ),
            modifier = modifier,
            onClick = onClick,
            onLongClick = onLongClick
        )
        // An emoji message requesting a BOTTOM_INSIDE separator. The separator sits in the
        // indented column under the emoji and, being Start-aligned, draws its text followed by one
        // trailing line.
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    false,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.Online
                    ),
                    "John Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.EmojiMessage(
                    emoji = "\uD83D\uDE03",
                ),
                lineSeparatorModel = ChatLineSeparatorModel(
                    text = MNString.fromString("21 Replies"),
                    textAlignment = Alignment.Start
                ),
                lineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_INSIDE
            ),
            modifier = modifier,
            onClick = onClick,
            onLongClick = onLongClick
        )
        // The HTML text contains a link, but onLinkClicked is null, so link painting stays off.
        // The replies bar adds a button for 21 replies, and the extra top padding sets this
        // message apart from the ones above.
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    true,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.Online
                    ),
                    "John Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.TextMessage(
                    "what do you think of it? This is a <a href=\"https://app.example\">link</a>",
                    null
                ),
                repliesBarModel = ChatRepliesBarModel(
                    replyCount = 21,
                    lastReplyTimestamp = "2024-02-08T00:00:00Z",
                    participants = emptyList(),
                    onRepliesButtonClicked = {}
                )
            ),
            modifier = modifier
                .padding(top = topPadding),
            onClick = onClick,
            onLongClick = onLongClick
        )
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    false,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.Online
                    ),
                    "John Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.TextMessage(
                    "Nothing? ok...",
                    null
                )
            ),
            modifier = modifier,
            onClick = onClick,
            onLongClick = onLongClick
        )
        // A TOP_OUTSIDE separator with both colours overridden and centred text, so it draws above
        // the whole block with lines on both sides.
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    true,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.ChatOff
                    ),
                    "Jane Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.TextMessage(
                    "I'll send a file then",
                    null
                ),
                lineSeparatorModel = ChatLineSeparatorModel(
                    text = MNString.fromString("Unread"),
                    textColorOverride = MNTheme.colors.iconTheme,
                    lineColorOverride = MNTheme.colors.iconTheme,
                    textAlignment = Alignment.CenterHorizontally
                ),
                lineSeparatorPosition = ChatLineSeparatorPosition.TOP_OUTSIDE
            ),
            modifier = modifier
                .padding(top = topPadding),
            onClick = onClick,
            onLongClick = onLongClick
        )
        // A file message, which takes the attachment path instead of being drawn as text.
        ChatMessageComponent(
            model = ChatMessageModel(
                headerModel = ChatHeaderModel(
                    false,
                    false,
                    AvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(url),
                        indicatorType = AvatarIndicator.ChatOff
                    ),
                    "Jane Doe",
                    "2021-09-01T00:00:00Z"
                ),
                chatMessage = ChatMessageTypeModel.FileMessage(
                    fileName = "Default_avatar.pdf",
                    link = "https://app.example/images/default_avatar.pdf"
                )
            ),
            modifier = modifier,
            onClick = onClick,
            onLongClick = onLongClick
        )

    }
}
