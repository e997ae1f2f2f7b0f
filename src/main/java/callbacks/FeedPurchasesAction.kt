package callbacks

import app.dispatch3.ActionRouter

/**
 * The feed's drawer actions by id: the same merged action as [ActionRouter] (id 18 closes the
 * drawer, e.g. once the purchases screen opens from it).
 */
typealias FeedPurchasesAction = ActionRouter
