/*
 * appConfig always returns one shared, mutable AppConfig, so its mode is process-wide.
 */
package com.velvania.shopper

object ApplicationsManager {
    enum class Mode { Default, VipBrands }

    class AppConfig(var mode: Mode = Mode.Default)

    private val config = AppConfig()

    fun appConfig() = config
}
