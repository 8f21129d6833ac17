/*
 * Fetches the schedule list for a season and category from ScheduleApi and wraps the outcome in a
 * DataOrException, so a failure arrives in e with data left null rather than being thrown.
 */
package com.symerix.repository

import com.symerix.remote.ScheduleApi
import com.symerix.util.data.DataOrException
import com.symerix.util.model.Schedule
import javax.inject.Inject

class ScheduleRepository @Inject constructor(private val scheduleApi: ScheduleApi) {

    suspend fun getSchedules(season: String, category: String): DataOrException<List<Schedule>, Boolean, Exception> {
        val dataOrException = DataOrException<List<Schedule>, Boolean, Exception>()
        try {
            dataOrException.loading = true
            dataOrException.data = scheduleApi.getSchedule(season, category)
            dataOrException.loading = false
        } catch (exception: Exception) {
            // Catching Exception covers any failure from the API call, unlike the Firestore-only
            // catches in ProfileRepository.
            dataOrException.e = exception
            dataOrException.loading = false
        }
        return dataOrException
    }
}
