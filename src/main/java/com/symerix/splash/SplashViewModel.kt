/*
 * Exposes the saved settings to the splash screen as observable state and writes new settings
 * records through the repository. Both the observation started at construction and each write run
 * on the IO dispatcher inside viewModelScope.
 */
package com.symerix.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.symerix.repository.SettingsRepository
import com.symerix.room.entities.Settings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(private val settingsRepository: SettingsRepository) :
    ViewModel() {
    /**
     * Null means the repository flow has not emitted yet, which is distinct from an empty list it
     * may emit.
     */
    val settings: MutableStateFlow<List<Settings>?> = MutableStateFlow(null)

    init {
        observeSettings()
    }

    fun createSettings(settings: Settings) {
        viewModelScope.launch(Dispatchers.IO) { settingsRepository.createSettings(settings) }
    }

    private fun observeSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            // Equal consecutive lists are dropped before they reach the collector.
            settingsRepository.getSettings().distinctUntilChanged().collect(SettingsCollector(this@SplashViewModel))
        }
    }
}
