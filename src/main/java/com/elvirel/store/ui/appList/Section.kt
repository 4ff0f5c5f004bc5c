package com.elvirel.store.ui.appList

import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.elvirel.store.database.Database
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.model.Product

/** The tabs of the home screen. */
enum class Section { ALL, INSTALLED, UPDATES }

/** An app of a list: the newest product of its package, and its installed state. */
class AppItem(val product: Product, val installed: Boolean, val canUpdate: Boolean)

fun PackageManager.installedVersionCode(packageName: String): Long? = try {
    PackageInfoCompat.getLongVersionCode(getPackageInfo(packageName, 0))
} catch (e: PackageManager.NameNotFoundException) {
    null
}

/** The apps of the enabled repositories in [section], one per package; reads the Database. */
fun appItems(section: Section, packageManager: PackageManager): List<AppItem> =
    Database.ProductAdapter.getAll().sortedByDescending { it.versionCode }.distinctBy { it.packageName }
        .map { product ->
            val installed = packageManager.installedVersionCode(product.packageName)
            AppItem(product, installed != null, installed != null && Database.ProductAdapter.canUpdate(product, installed))
        }
        .filter { section == Section.ALL || if (section == Section.INSTALLED) it.installed else it.canUpdate }

fun List<AppItem>.sortedIn(sortOrder: SortOrder): List<AppItem> = when (sortOrder) {
    SortOrder.UPDATED -> sortedByDescending { it.product.updated }
    SortOrder.ADDED -> sortedByDescending { it.product.added }
    SortOrder.NAME -> sortedBy { it.product.name.lowercase() }
}
