package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.features.media.data.LinkInfo

/**
 * What a [TextComponent] shows: the [text] (HTML is read), its [weight] and [color], how it is cut
 * ([overflow], [maxLines]), whether it only takes its own width ([wrapContent]) and whether links
 * in it are painted and tappable ([paintLinks]).
 */
@Immutable
data class TextModel(
    val text: MNString,
    val weight: FontWeights? = null,
    val color: Color = Color.Unspecified,
    val overflow: TextOverflow = TextOverflow.Clip,
    val maxLines: Int = Int.MAX_VALUE,
    val wrapContent: Boolean = false,
    val paintLinks: Boolean = false
)

/**
 * Draws a [TextModel] in [style]. Links are painted in the theme colour when the model asks, and a
 * tap on one goes to [linesClicked]; a tap elsewhere goes to [onClick].
 */
@Composable
fun TextComponent(
    model: TextModel,
    style: TextStyle,
    modifier: Modifier = Modifier,
    linesClicked: ((LinkInfo) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val raw = model.text.get(LocalContext.current)
    val linkColor = MNTheme.colors.iconTheme
    val html = AnnotatedString.fromHtml(
        raw,
        TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
    ) { link -> (link as? LinkAnnotation.Url)?.let { linesClicked?.invoke(LinkInfo(it.url)) } }
    // Paragraph tags leave line breaks at the ends; without painted links only the plain text is kept.
    val start = html.text.indexOfFirst { !it.isWhitespace() }.coerceAtLeast(0)
    val end = html.text.indexOfLast { !it.isWhitespace() } + 1
    val trimmed = if (end > start) html.subSequence(start, end) else AnnotatedString("")
    val text = if (model.paintLinks) trimmed else AnnotatedString(trimmed.text)
    val weight = when (model.weight) {
        FontWeights.Bold -> FontWeight.Bold
        FontWeights.Regular -> FontWeight.Normal
        null -> style.fontWeight
    }
    BasicText(
        text = text,
        modifier = modifier
            .then(if (model.wrapContent) Modifier.wrapContentWidth() else Modifier)
            .then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier),
        style = style.copy(color = model.color.takeIf { it != Color.Unspecified } ?: style.color, fontWeight = weight),
        overflow = model.overflow,
        maxLines = model.maxLines,
    )
}
