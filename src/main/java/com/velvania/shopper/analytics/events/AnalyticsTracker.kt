/*
 * Sends each product click event to Android's debug log under the AnalyticsTracker tag, as its
 * data-class text.
 */
package com.velvania.shopper.analytics.events

import com.velvania.shopper.util.Logger

/** Records each event in Android's log: no analytics service is reachable from this module. */
object AnalyticsTracker {
    fun track(event: ProductClickEvent) {
        Logger.d("AnalyticsTracker", event.toString())
    }
}
