/*
 * Application subclass that, on process start, activates YandexMetrica with a config built from
 * the key string and enables automatic activity tracking.
 */
package com.solrovex.skyblocksmod3

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class YandexAppMetrica : Application() {

    override fun onCreate() {
        super.onCreate()

        val config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build()

        YandexMetrica.activate(applicationContext, config)

        YandexMetrica.enableActivityAutoTracking(this)
    }
}
