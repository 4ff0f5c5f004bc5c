/*
 * Acts as a no-argument factory whose single invoke call picks what to build from the classId
 * given at construction. It can return a sized Coil disk cache, reflected SQLite session methods,
 * Ktor and OkHttp clients, service-loader target lists, kotlinx serializers for datastore model
 * and ktor date enums, a version-name map, or plain constants and empty collections. The object
 * holds no state beyond classId, and each branch computes its value anew on every call, so nothing
 * is cached here. Callers must cast the Any? result to the type their id yields.
 */
@file:OptIn(InternalCoilApi::class, InternalSerializationApi::class)

package com.elvirel.store

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.os.StatFs
import coil3.annotation.InternalCoilApi
import coil3.disk.DiskCache
import coil3.network.CacheStrategy
import coil3.network.NetworkHeaders
import coil3.util.DecoderServiceLoaderTarget
import com.elvirel.store.datastore.model.AutoSync
import com.elvirel.store.datastore.model.InstallerType
import com.elvirel.store.datastore.model.LegacyInstallerComponent
import com.elvirel.store.datastore.model.ProxyType
import com.elvirel.store.datastore.model.SortOrder
import com.elvirel.store.datastore.model.Theme
import com.elvirel.store.network.TimeoutConfig
import com.elvirel.store.utility.common.device.Miui
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import java.util.ServiceConfigurationError
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.OkHttpClient
import okio.FileSystem
import org.slf4j.LoggerFactory

/**
 * classId is fixed at construction, so one instance returns the same kind of value on every call.
 */
public class MergedLambda(val classId: Int) : () -> Any? {

  override fun invoke(): Any? {
    // Ids 0 to 28 each have their own branch; any other value, negative or above 28, falls through
    // to the Month enum serializer.
    when (classId) {
      0 -> {
        val fileSystem = FileSystem.SYSTEM
        val directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache"
        // 2% of the volume, kept between 10 MB and 250 MB; 10 MB if the volume can't be queried.
        val maxSize = try {
          // The directory is created first because StatFs needs an existing path; a failure here
          // or inside StatFs drops to the 10 MB fallback.
          val file = directory.toFile()
          file.mkdir()
          // For example, a 64 GB volume gives about 1.28 GB, clamped down to 250 MB; a 200 MB
          // volume gives 4 MB, raised to 10 MB.
          val statFs = StatFs(file.absolutePath)
          (0.02 * (statFs.blockSizeLong * statFs.blockCountLong)).toLong()
            .coerceIn(10L * 1024 * 1024, 250L * 1024 * 1024)
        } catch (_: Exception) {
          10L * 1024 * 1024
        }
        return DiskCache.Builder().directory(directory).fileSystem(fileSystem).maxSizeBytes(maxSize).build()
      }
      1 -> return true
      2 -> return runCatching {
        // Looks up the non-public method by reflection and makes it accessible; if the lookup
        // throws, runCatching turns the result into null.
        SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").also {
          it.isAccessible = true
        }
      }.getOrNull()
      3 -> return runCatching {
        // Uses the return type of the reflected session method to find its four-argument
        // beginTransaction overload (int, listener, int, CancellationSignal); the result is null
        // when the session method is absent or no such overload exists.
        FrameworkSQLiteDatabase.getThreadSessionMethod
          ?.returnType
          ?.getDeclaredMethod(
            "beginTransaction",
            Int::class.javaPrimitiveType!!,
            SQLiteTransactionListener::class.java,
            Int::class.javaPrimitiveType!!,
            CancellationSignal::class.java,
          )
      }.getOrNull()
      4 -> return CacheStrategy.DEFAULT
      // Each call builds a new HttpClient on the OkHttp engine and wraps it.
      5 -> return KtorNetworkClient(
            HttpClient(OkHttp, TimeoutConfig(18))
          )
      6 -> {
        val iterator = try {
          // Builds the target list directly and wraps any failure in ServiceConfigurationError,
          // the error type a ServiceLoader lookup reports; the result holds one fetcher target.
          arrayOf(KtorNetworkFetcherServiceLoaderTarget()).asList().iterator()
        } catch (e: Throwable) {
          throw ServiceConfigurationError(e.message, e)
        }
        return iterator.asSequence().toList().toImmutableList()
      }
      7 -> {
        val iterator = try {
          // There are no decoder targets, so this branch yields an empty list.
          emptyArray<DecoderServiceLoaderTarget>().asList().iterator()
        } catch (e: Throwable) {
          throw ServiceConfigurationError(e.message, e)
        }
        return iterator.asSequence().toList().toImmutableList()
      }
      8 -> return createSimpleEnumSerializer("com.elvirel.store.datastore.model.Theme", Theme.values())
      9 -> return createSimpleEnumSerializer(
          "com.elvirel.store.datastore.model.InstallerType",
          InstallerType.values(),
        )
      10 -> return LegacyInstallerComponent.serializer()
      11 -> return createSimpleEnumSerializer(
          "com.elvirel.store.datastore.model.AutoSync",
          AutoSync.values(),
        )
      12 -> return createSimpleEnumSerializer(
          "com.elvirel.store.datastore.model.SortOrder",
          SortOrder.values(),
        )
      13 -> return ListSerializer(String.serializer())
      // Subclasses and their serializers are paired by array position, so both arrays must keep
      // the same order when a subclass is added; the two object subclasses carry no fields and use
      // ObjectSerializer with no class annotations.
      14 -> return SealedClassSerializer(
          "com.elvirel.store.datastore.model.LegacyInstallerComponent",
          LegacyInstallerComponent::class,
          arrayOf(
            LegacyInstallerComponent.AlwaysChoose::class,
            LegacyInstallerComponent.Component::class,
            LegacyInstallerComponent.Unspecified::class,
          ),
          arrayOf<KSerializer<out LegacyInstallerComponent>>(
            ObjectSerializer(
              "com.elvirel.store.datastore.model.LegacyInstallerComponent.AlwaysChoose",
              LegacyInstallerComponent.AlwaysChoose,
              emptyArray(),
            ),
            LegacyInstallerComponent.Component.serializer(),
            ObjectSerializer(
              "com.elvirel.store.datastore.model.LegacyInstallerComponent.Unspecified",
              LegacyInstallerComponent.Unspecified,
              emptyArray(),
            ),
          ),
        )
      15 -> return ObjectSerializer(
          "com.elvirel.store.datastore.model.LegacyInstallerComponent.AlwaysChoose",
          LegacyInstallerComponent.AlwaysChoose,
          emptyArray(),
        )
      16 -> return ObjectSerializer(
          "com.elvirel.store.datastore.model.LegacyInstallerComponent.Unspecified",
          LegacyInstallerComponent.Unspecified,
          emptyArray(),
        )
      17 -> return createSimpleEnumSerializer(
          "com.elvirel.store.datastore.model.ProxyType",
          ProxyType.values(),
        )
      // Keys are Android API levels and values their release names; 20 has no entry, so get(20)
      // returns null rather than a name.
      18 -> return mapOf(
              1 to "1.0",
              2 to "1.1",
              3 to "1.5",
              4 to "1.6",
              5 to "2.0",
              6 to "2.0.1",
              7 to "2.1",
              8 to "2.2",
              9 to "2.3.0",
              10 to "2.3.3",
              11 to "3.0",
              12 to "3.1",
              13 to "3.2",
              14 to "4.0.1",
              15 to "4.0.3",
              16 to "4.1",
              17 to "4.2",
              18 to "4.3",
              19 to "4.4",
              21 to "5.0",
              22 to "5.1",
              23 to "6",
              24 to "7.0",
              25 to "7.1",
              26 to "8.0",
              27 to "8.1",
              28 to "9",
              29 to "10",
              30 to "11",
              31 to "12",
              32 to "12L",
              33 to "13",
              34 to "14",
              35 to "15",
              36 to "16",
            )
      // True only when the property is present and non-empty; null or an empty string gives false.
      19 -> return (Miui.getSystemProperty("ro.miui.ui.version.name")
          ?.isNotEmpty() == true)
      20 -> return NetworkHeaders.Builder()
      21 -> return ConcurrentSafeAttributes()
      // Builds an OkHttpClient with default settings on each call.
      22 -> return OkHttpClient.Builder().build()
      23 -> return LoggerFactory.getLogger("io.ktor.client.plugins.SaveBody")
      24 -> return Unit
      25 -> return mutableMapOf<Any?, Any?>()
      26 -> return mutableListOf<Any?>()
      27 -> return mutableListOf<Any?>()
      28 -> return createSimpleEnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
      else -> return createSimpleEnumSerializer("io.ktor.util.date.Month", Month.values())
    }
  }
}
