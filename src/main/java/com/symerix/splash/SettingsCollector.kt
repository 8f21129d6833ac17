/*
 * Copies each settings list the flow emits into the view model's settings state, replacing the
 * previous value.
 */
package com.symerix.splash

import com.symerix.room.entities.Settings
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsCollector(private val viewModel: SplashViewModel): FlowCollector<List<Settings>> {
    override suspend fun emit(value: List<Settings>){
        viewModel.settings.value = value
    }
}
