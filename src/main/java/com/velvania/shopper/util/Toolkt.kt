/*
 * Gives the screen width and the parts of a countdown: interval splits a remaining time into the
 * pieces of a days, hours and minutes display.
 */
package com.velvania.shopper.util

import android.content.res.Resources
import java.util.concurrent.TimeUnit

/**
 * screenWidth is read anew on each access from Resources.getSystem, the system's display metrics,
 * not an activity's own configuration.
 */
object Toolkt {
    /** The display's width in pixels. */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}

/** Of the remaining millis: the whole days, the hours within the day, the minutes within the hour. */
fun interval(unit: TimeUnit, millis: Long): Long = when (unit) {
    // Example: 2 days less 1 second is 172,799,000 ms. DAYS gives 1, HOURS gives 47 % 24 = 23, and
    // MINUTES gives 2,879 % 60 = 59. Any other unit is converted whole, with no remainder.
    TimeUnit.HOURS -> TimeUnit.MILLISECONDS.toHours(millis) % 24
    TimeUnit.MINUTES -> TimeUnit.MILLISECONDS.toMinutes(millis) % 60
    else -> unit.convert(millis, TimeUnit.MILLISECONDS)
}
