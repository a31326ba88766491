/*
 * Makes one random UUID per process, so every call returns the same session id.
 */
package com.velvania.shopper.analytics.session

import java.util.UUID

object SessionStore {
    private val session = UUID.randomUUID().toString()

    /** The id of this run of the app's analytics session. */
    fun currentSession() = session
}
