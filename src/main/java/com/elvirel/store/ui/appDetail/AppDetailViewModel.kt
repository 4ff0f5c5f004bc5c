/*
 * Builds the app page's data from the product database, the installed package and the settings.
 * These are flows that recompute on every product change and run on the IO dispatcher. The
 * package's newest product, picked by version code, feeds both the page state and the lock data.
 * Favourite and lock writes run in viewModelScope.
 */
package com.elvirel.store.ui.appDetail

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvirel.store.content.ProductPreferences
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.SettingsRepository
import com.elvirel.store.installer.InstallManager
import com.elvirel.store.model.Product
import com.elvirel.store.model.ProductPreference
import com.elvirel.store.model.Repository
import com.elvirel.store.ui.appDetail.AppDetailAdapter.Action
import com.elvirel.store.ui.appList.installedVersionCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Returns only activities of packageName that answer MAIN with the LAUNCHER category; an empty
 * list means nothing can be launched.
 */
fun PackageManager.launcherActivities(packageName: String): List<ResolveInfo> =
    queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), 0)

class AppDetailViewModel(
    private val installManager: InstallManager,
    private val settingsRepository: SettingsRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /** The newest product of the package, its repository, the installed version code and the action offered. */
    class State(val product: Product?, val repository: Repository?, val installed: Long?, val action: Action?)

    // Throws when the view model is created without the package name.
    val packageName: String = savedStateHandle[AppDetailFragment.EXTRA_PACKAGE_NAME]!!

    // Returns null when no stored product has this package name.
    private fun newest() = Database.ProductAdapter.get(packageName).maxByOrNull { it.versionCode }

    fun state(packageManager: PackageManager) = Database.flow(Database.Subject.Products).map {
        val product = newest()
        val installed = packageManager.installedVersionCode(packageName)
        // Not installed: INSTALL if a product exists. Installed and updatable: UPDATE. Otherwise
        // LAUNCH if there is a launcher activity, or no action. For example, installed 10 with a
        // product that canUpdate accepts gives UPDATE.
        val action = when {
            installed == null -> product?.let { Action.INSTALL }
            product != null && Database.ProductAdapter.canUpdate(product, installed) -> Action.UPDATE
            packageManager.launcherActivities(packageName).isNotEmpty() -> Action.LAUNCH
            else -> null
        }
        // The repository is looked up only when a product exists.
        State(product, product?.let { Database.RepositoryAdapter.get(it.repositoryId) }, installed, action)
    }.flowOn(Dispatchers.IO)

    // distinctUntilChanged drops settings emissions that leave this package's favourite mark
    // unchanged.
    val isFavourite = settingsRepository.data.map { packageName in it.favouriteApps }.distinctUntilChanged()

    /** The package's lock and the version code of its newest product. */
    val preference = Database.flow(Database.Subject.Products)
        .map { ProductPreferences.get(packageName) to newest()?.versionCode }.flowOn(Dispatchers.IO)

    fun toggleFavourite() {
        viewModelScope.launch { settingsRepository.toggleFavourites(packageName) }
    }

    fun setPreference(preference: ProductPreference) {
        viewModelScope.launch { ProductPreferences.set(packageName, preference) }
    }

    suspend fun uninstallPackage() = installManager.uninstall(packageName)
}
