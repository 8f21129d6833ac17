/*
 * Builds the app-wide objects Hilt injects: two Retrofit APIs, the Room database and its DAO,
 * repositories that pair those with Firestore collection references, a connectivity observer and a
 * media player. Each @Singleton provider runs once per app process. The DAO comes from the
 * database provider, and the API and DAO then feed the repositories that need them. Every
 * Firestore reference is built from FirebaseFirestore.getInstance(), so all repositories share the
 * same default Firestore instance.
 */
package com.symerix.anistation.di

import android.app.Application
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.Room
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.symerix.remote.AnimeApi
import com.symerix.remote.ScheduleApi
import com.symerix.repository.DetailsRepository
import com.symerix.repository.HomeRepository
import com.symerix.repository.ProfileRepository
import com.symerix.repository.SettingsRepository
import com.symerix.repository.UpdateRepository
import com.symerix.repository.WatchRepository
import com.symerix.room.AniStationDao
import com.symerix.room.AniStationDatabase
import com.symerix.room.Migration2To3
import com.symerix.room.Migration3To4
import com.symerix.util.connectivity.NetworkConnectivityObserver
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideAnimeApi(): AnimeApi {
        // Each Retrofit client has its own base URL, so the two APIs cannot share one builder;
        // Gson handles JSON both ways. The base URLs are settings (system properties
        // anistation.catalogUrl / anistation.scheduleUrl) so a run or a test can point them elsewhere.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("anistation.catalogUrl", "https://catalog.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AnimeApi::class.java)
    }
    /**
     * Retrofit rejects a base URL that does not end in a slash, so an override of
     * anistation.scheduleUrl must keep the trailing slash.
     */
    @Provides
    @Singleton
    fun provideScheduleApi():ScheduleApi{
        return Retrofit.Builder()
            .baseUrl(System.getProperty("anistation.scheduleUrl", "https://timetable.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ScheduleApi::class.java)
    }
    @Provides
    fun provideExoPlayer(app : Application): ExoPlayer {
        return ExoPlayer.Builder(app)
            .setHandleAudioBecomingNoisy(true)
            .build()
    }
    @Provides
    @Singleton
    fun provideUpdateRepository():UpdateRepository{
        // Building a collection reference does not read anything; data is fetched only when the
        // repository queries it.
        return UpdateRepository(
            query = FirebaseFirestore.getInstance().collection("Update")
        )
    }
    @Provides
    @Singleton
    fun provideHomeRepository(api: AnimeApi, dao: AniStationDao):HomeRepository{
        return HomeRepository(
            api = api,
            dao = dao,
            query = FirebaseFirestore.getInstance().collection("Sliders"),
            watchQuery = FirebaseFirestore.getInstance().collection("WatchData").orderBy("timeStamp", Query.Direction.DESCENDING),
            favQuery = FirebaseFirestore.getInstance().collection("Favourites").orderBy("timeStamp", Query.Direction.DESCENDING)
        )
    }
    @Provides
    @Singleton
    fun provideProfileRepository(dao: AniStationDao):ProfileRepository{
        return ProfileRepository(
            dao = dao,
            query = FirebaseFirestore.getInstance().collection("Avatars"),
            queryComments = FirebaseFirestore.getInstance().collection("Comments"),
            queryUser = FirebaseFirestore.getInstance().collection("Users"),
            queryAbout = FirebaseFirestore.getInstance().collection("About"),
        )
    }
    @Provides
    @Singleton
    fun provideAniStationDao(aniStationDatabase: AniStationDatabase):AniStationDao{
        // Taken from the singleton database, so every repository works against the same database
        // instance.
        return aniStationDatabase.AniStationDao()
    }
    @Provides
    @Singleton
    fun provideWatchRepository(api: AnimeApi,dao: AniStationDao):WatchRepository{
        return WatchRepository(
            api = api,
            dao = dao,
            query = FirebaseFirestore.getInstance().collection("Comments").orderBy("timeStamp", Query.Direction.DESCENDING),
            queryUser = FirebaseFirestore.getInstance().collection("Users")
        )
    }
    @Provides
    @Singleton
    fun provideDetailsRepository(api: AnimeApi,dao: AniStationDao):DetailsRepository{
        return DetailsRepository(
            api = api,
            dao = dao,
        )
    }
    @Provides
    @Singleton
    fun provideSettingsRepository(dao: AniStationDao):SettingsRepository{
        return SettingsRepository(
            dao = dao
        )
    }
    @Provides
    @Singleton
    fun provideAniStationDatabase(@ApplicationContext context: Context): AniStationDatabase {
        // Room chains the listed migrations, so a version 2 file goes through Migration2To3 and
        // then Migration3To4. Opening a file whose version has no path in this list makes Room
        // throw, because no destructive fallback is set.
        return Room.databaseBuilder(
            context,
            AniStationDatabase::class.java,
            "aniStation_database"
        ).addMigrations(Migration2To3,Migration3To4).build()
    }
    @Provides
    @Singleton
    fun provideNetworkConnectivityObserver(@ApplicationContext context: Context): NetworkConnectivityObserver {
        // Built with the application context, so this singleton holds no reference to an activity.
        return NetworkConnectivityObserver(context)
    }

}
