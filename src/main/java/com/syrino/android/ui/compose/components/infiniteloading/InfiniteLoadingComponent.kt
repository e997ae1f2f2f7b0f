/*
 * Builds Compose lazy lists that place paging triggers around a caller's item content and ask an
 * InfiniteLoadingModel for the previous or next page. The vertical and horizontal composables each
 * remember a coroutine scope and pass their slots to addLoaderSections. That function emits a
 * previous section, the body and a next section, and swaps the two sections when the model's
 * reverseLayout is true. Each section adds the caller's loading content and, only while the paging
 * model reports more pages in that direction, a trigger whose page loader launches the model's
 * load call in that scope. defaultSpinner is the stock trigger and starts a load as soon as its
 * item is composed.
 */
package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syrino.android.app.network.CommandError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import paging.PreviewPageableModel

/**
 * Item key used by the default next trigger; it differs from the previous key because keys within
 * one lazy list must be unique.
 */
const val DEFAULT_NEXT_LOADING_KEY = "loading_next"
const val DEFAULT_PREVIOUS_LOADING_KEY = "loading_previous"

/**
 * A trigger receives a page loader, and calling that loader with success and error callbacks
 * launches one load in this component's scope. Passing null for a trigger drops its item for that
 * direction. Loading content is emitted whether or not more pages exist.
 */
@Composable
fun <Key, Value> VerticalInfiniteLoadingComponent(
    model: InfiniteLoadingModel<Key, Value>,
    body: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = when (model.reverseLayout) {
        // With reverseLayout the first item sits at the bottom, so packing toward the bottom keeps
        // a short list against its starting edge.
        true -> Arrangement.Bottom
        false -> Arrangement.Top
    },
    contentPadding: PaddingValues = PaddingValues(0.dp),
    previousLoadingContent: (LazyListScope.() -> Unit)? = null,
    previousTrigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)? = {
        defaultSpinner(DEFAULT_PREVIOUS_LOADING_KEY, it)
    },
    nextTrigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)? = {
        defaultSpinner(DEFAULT_NEXT_LOADING_KEY, it)
    },
    nextLoadingContent: (LazyListScope.() -> Unit)? = null,
    state: LazyListState = rememberLazyListState(),
) {
    // Loads launched from this scope are cancelled when the component leaves composition.
    val coroutineScope = rememberCoroutineScope()

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = model.reverseLayout,
        verticalArrangement = verticalArrangement,
        content = {
            addLoaderSections(
                model = model,
                body = body,
                previousLoadingContent = previousLoadingContent,
                previousTrigger = previousTrigger,
                nextTrigger = nextTrigger,
                nextLoadingContent = nextLoadingContent,
                coroutineScope = coroutineScope,
                reverseLayout = model.reverseLayout,
            )
        },
    )
}

/**
 * Same wiring as the vertical component, laid out in a LazyRow with the arrangement chosen along
 * the horizontal axis.
 */
@Composable
fun <Key, Value> HorizontalInfiniteLoadingComponent(
    model: InfiniteLoadingModel<Key, Value>,
    body: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = when (model.reverseLayout) {
        // Reversed rows start at the end edge, so a short row is packed toward the end.
        true -> Arrangement.End
        false -> Arrangement.Start
    },
    contentPadding: PaddingValues = PaddingValues(0.dp),
    previousLoadingContent: (LazyListScope.() -> Unit)? = null,
    previousTrigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)? = {
        defaultSpinner(DEFAULT_PREVIOUS_LOADING_KEY, it)
    },
    nextTrigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)? = {
        defaultSpinner(DEFAULT_NEXT_LOADING_KEY, it)
    },
    nextLoadingContent: (LazyListScope.() -> Unit)? = null,
    state: LazyListState = rememberLazyListState(),
) {
    val coroutineScope = rememberCoroutineScope()

    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = model.reverseLayout,
        horizontalArrangement = horizontalArrangement,
        content = {
            addLoaderSections(
                model = model,
                body = body,
                previousLoadingContent = previousLoadingContent,
                previousTrigger = previousTrigger,
                nextTrigger = nextTrigger,
                nextLoadingContent = nextLoadingContent,
                coroutineScope = coroutineScope,
                reverseLayout = model.reverseLayout,
            )
        },
    )
}

/**
 * Preview in which both triggers are tappable text items instead of spinners, so a page loads only
 * on click; the empty loading lambdas add no items.
 */
@Composable
@Preview
fun VerticalInfinitePreviewWithButton() {
    val pageableModel = PreviewPageableModel()

    VerticalInfiniteLoadingComponent(
        model = InfiniteLoadingModel(pageableModel, true, true, false),
        body = {
            items(pageableModel.items) { item ->
                BasicText(text = item.toString())
            }
        },
        previousLoadingContent = { },
        previousTrigger = { pageLoader ->
            item(key = DEFAULT_PREVIOUS_LOADING_KEY) {
                // Calls the page loader with no-op callbacks, so the preview ignores both success
                // and CommandError results.
                BasicText(
                    text = "Load previous",
                    modifier = Modifier.clickable { pageLoader({}, {}) },
                )
            }
        },
        nextTrigger = { pageLoader ->
            item(key = DEFAULT_NEXT_LOADING_KEY) {
                BasicText(
                    text = "Load next",
                    modifier = Modifier.clickable { pageLoader({}, {}) },
                )
            }
        },
        nextLoadingContent = { },
    )
}

/**
 * Preview that keeps the default spinner triggers, so pages load without any tap while a spinner
 * is composed.
 */
@Composable
@Preview
fun VerticalInfinitePreviewWithSpinner() {
    val pageableModel = PreviewPageableModel()

    VerticalInfiniteLoadingComponent(
        model = InfiniteLoadingModel(pageableModel, reverseLayout = false),
        body = {
            items(pageableModel.items) { item ->
                BasicText(text = item.toString())
            }
        },
        previousLoadingContent = { },
        nextLoadingContent = { },
    )
}

/**
 * Emits the next section as list items; its position relative to the body is decided by
 * addLoaderSections.
 */
private fun LazyListScope.addNextLoader(
    model: InfiniteLoadingModel<*, *>,
    loadingContent: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    trigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)?,
) {
    // A null loadingContent makes this a no-op, so the section then holds at most the trigger.
    val addLoadingContent: () -> Unit = { loadingContent?.invoke(this) }

    // The loading content stays on the outer side of the trigger in both layout directions
    if (model.reverseLayout) {
        // Worked order: not reversed gives body, trigger, loading content, so the loading content
        // is the last index. Reversed gives loading content, trigger, body, so it is index 0,
        // which a reversed list draws at the bottom or end edge.
        addLoadingContent()
    }

    // When hasNext is false or the trigger is null, no trigger item is emitted and only the
    // loading content remains.
    if (model.pageableModel.hasNext && trigger != null) {
        // The lambda passed here is the page loader; each call starts its own coroutine running
        // loadNext with the caller's callbacks.
        trigger.invoke(this) { onSuccess, onError ->
            coroutineScope.launch { model.loadNext(onSuccess, onError) }
        }
    }

    if (!model.reverseLayout) {
        addLoadingContent()
    }
}

/**
 * Mirror of addNextLoader for the previous direction, gated on hasPrevious and calling
 * loadPrevious.
 */
private fun LazyListScope.addPreviousLoader(
    model: InfiniteLoadingModel<*, *>,
    loadingContent: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    trigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)?,
) {
    val addLoadingContent: () -> Unit = { loadingContent?.invoke(this) }

    // The loading content stays on the outer side of the trigger in both layout directions
    if (!model.reverseLayout) {
        // Not reversed, the previous section comes before the body, so emitting loading content
        // first puts it at index 0, outside the trigger.
        addLoadingContent()
    }

    // Without a previous page or a trigger, only the loading content is emitted.
    if (model.pageableModel.hasPrevious && trigger != null) {
        trigger.invoke(this) { onSuccess, onError ->
            coroutineScope.launch { model.loadPrevious(onSuccess, onError) }
        }
    }

    if (model.reverseLayout) {
        addLoadingContent()
    }
}

/**
 * Emission order sets item indices. Not reversed gives previous section, body, next section.
 * Reversed gives next section, body, previous section, so with reverseLayout the next section is
 * drawn at the starting edge.
 */
private fun LazyListScope.addLoaderSections(
    model: InfiniteLoadingModel<*, *>,
    body: LazyListScope.() -> Unit,
    previousLoadingContent: (LazyListScope.() -> Unit)?,
    previousTrigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)?,
    nextTrigger: (LazyListScope.(LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit) -> Unit)?,
    nextLoadingContent: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    reverseLayout: Boolean,
) {
    // Both callers pass model.reverseLayout here, which is the same flag the section helpers read
    // from the model.
    if (reverseLayout) {
        addNextLoader(
            model = model,
            loadingContent = nextLoadingContent,
            coroutineScope = coroutineScope,
            trigger = nextTrigger,
        )
    } else {
        addPreviousLoader(
            model = model,
            loadingContent = previousLoadingContent,
            coroutineScope = coroutineScope,
            trigger = previousTrigger,
        )
    }

    // The caller's items go between the two sections, so the triggers always sit at the ends of
    // the list.
    body()

    if (reverseLayout) {
        addPreviousLoader(
            model = model,
            loadingContent = previousLoadingContent,
            coroutineScope = coroutineScope,
            trigger = previousTrigger,
        )
    } else {
        addNextLoader(
            model = model,
            loadingContent = nextLoadingContent,
            coroutineScope = coroutineScope,
            trigger = nextTrigger,
        )
    }
}

/**
 * Stock trigger that shows a progress indicator and loads on composition. Because each success
 * bumps the counter, pages load one after another while the spinner stays in the list, until the
 * section stops emitting it because hasNext or hasPrevious is false.
 */
fun LazyListScope.defaultSpinner(
    key: String,
    pageLoaderTrigger: LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit,
) {
    // The counter is remembered inside the item, so it starts again at zero each time the item
    // re-enters composition.
    item(
        key = key,
        content = {
            CircularProgressIndicator()
            val loadedPages = remember { mutableStateOf(0) }
            // Loads the page as soon as the spinner item is composed
            LaunchedEffect(key, loadedPages.value) {
                // The error callback is a no-op, so the spinner does not report a CommandError.
                // The effect is keyed on the item key and the count of loaded pages, so it runs
                // again after each successful load while the spinner stays composed, and when the
                // item leaves composition and comes back, for example after scrolling away and
                // returning.
                pageLoaderTrigger({ loadedPages.value++ }, {})
            }
        }
    )
}
