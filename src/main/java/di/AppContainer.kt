/*
 * Builds the app's object graph from providers. The application instance feeds the context, ad and
 * database factories, and the database feeds video storage and the repository. The view model
 * provider draws on storage, the repository and the context. Providers wrapped in DoubleCheck hand
 * out one shared instance, while the others build a new one on each get.
 */
package di

import ads.AppOpenAdManager
import android.app.Application
import app.download.VideoRepository
import app.home.ServiceProvider
import app.home.VideoViewModel
import app.module.AppProvider
import app.module.DatabaseProvider
import app.storage.VideosStorage
import com.renrania.videodownloaderfor.tiktoknowatermark.room.AppDatabase
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import datasource.RapidApiDataSource
import javax.inject.Provider
import modules.SimpleModule
import registry.ContainerRegistry

/**
 * The application's component: it wires the app's factories together and hands the screens their
 * providers. The ad manager and the database are built once; the view model is new on every get.
 */
@Suppress("UNCHECKED_CAST")
class AppContainer(
    adsModule: SimpleModule,
    dataModule: SimpleModule,
    registry: ContainerRegistry,
    viewModelModule: SimpleModule,
    appModule: SimpleModule,
    config: ContainerConfig,
    application: Application
) {
    private val applicationProvider: Provider<Application> = InstanceFactory.create(application)
    private val contextProvider = AppProvider(appModule, applicationProvider, 1)

    val adManagerProvider: Provider<AppOpenAdManager> =
        DoubleCheck.provider(AppProvider(adsModule, applicationProvider, 0)) as Provider<AppOpenAdManager>

    /**
     * Shared by videosStorageProvider and repositoryProvider, so storage and every repository work
     * on the same database instance.
     */
    private val databaseProvider: Provider<AppDatabase> =
        DoubleCheck.provider(DatabaseProvider(dataModule, applicationProvider, 0)) as Provider<AppDatabase>
    val videosStorageProvider: Provider<VideosStorage> =
        DatabaseProvider(dataModule, databaseProvider, 1) as Provider<VideosStorage>
    /**
     * Builds a new data source on each get; since the data source reads its base address from
     * preferences on every call, a changed setting takes effect without rebuilding it.
     */
    private val dataSourceProvider = Provider { RapidApiDataSource(application) }
    private val previewSourcesProvider = AppProvider(appModule, dataSourceProvider, 2)
    /**
     * Not cached: each get builds a new repository over the shared database.
     */
    private val repositoryProvider = Provider {
        VideoRepository(contextProvider.get() as android.content.Context, databaseProvider.get(),
            previewSourcesProvider.get() as List<app.source.PreviewSource>)
    }

    val viewModelProvider: Provider<VideoViewModel> =
        ServiceProvider(videosStorageProvider, repositoryProvider, contextProvider, 0) as Provider<VideoViewModel>
}
