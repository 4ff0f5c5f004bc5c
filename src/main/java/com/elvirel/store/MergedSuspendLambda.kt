/*
 * Bundles many unrelated suspend bodies into one class: classId picks the body that invokeSuspend
 * runs, and the argument and startState slots carry its inputs. A caller builds an instance with
 * classId and startState. Then invoke calls create to copy those into a fresh instance, sets that
 * copy's argument to the value passed in (for the import cases it keeps the stored exporter), and
 * runs invokeSuspend on the copy with Unit. Each body casts the slots to the types its case
 * expects, so a mismatched classId and startState fails with ClassCastException. The bodies launch
 * child coroutines in a scope, edit preferences, read import files, bind a repository screen, or
 * run a blocking call that watches for cancellation.
 */
package com.elvirel.store

import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.widget.TextView

import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.Lifecycle
import androidx.sqlite.SQLiteConnection

import com.elvirel.store.utility.common.extension.JsonDictionary
import com.elvirel.store.ui.getColorFromAttr

import com.elvirel.store.Droidify
import com.elvirel.store.`Droidify$onCreate$1`
import com.elvirel.store.R
import com.elvirel.store.database.RepositoryExporter
import com.elvirel.store.database.RepositoryImportCallback
import com.elvirel.store.datastore.PreferenceSettingsRepository
import com.elvirel.store.datastore.Settings
import com.elvirel.store.datastore.exporter.SettingsExporter
import com.elvirel.store.installer.InstallManager
import com.elvirel.store.installer.ResultJob
import com.elvirel.store.installer.`InstallManager$installer$1`
import com.elvirel.store.installer.`InstallManager$uninstaller$1`
import com.elvirel.store.service.DownloadService
import com.elvirel.store.service.SyncService
import com.elvirel.store.ui.appDetail.AppDetailFragment
import com.elvirel.store.ui.appDetail.`AppDetailFragment$onViewCreated$3`
import com.elvirel.store.ui.appList.AppListFragment
import com.elvirel.store.ui.appList.`AppListFragment$onViewCreated$1`
import com.elvirel.store.ui.repository.FingerprintChunkTransform
import com.elvirel.store.ui.repository.RepositoryFragment
import com.elvirel.store.ui.repository.RepositoryFragmentClickListener
import com.elvirel.store.ui.repository.RepositoryPageItem
import com.elvirel.store.ui.repository.RepositorySwitchListener
import com.elvirel.store.ui.settings.SettingsFragment
import com.elvirel.store.ui.settings.`SettingsFragment$onCreateView$3`
import com.elvirel.store.ui.tabsFragment.TabsFragment
import com.elvirel.store.ui.tabsFragment.`TabsFragment$onViewCreated$6`
import com.elvirel.store.utility.common.Exporter
import com.elvirel.store.utility.common.extension.Json

import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromStream

class MergedSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
  // Selects which of the merged lambdas this instance runs.
  @JvmField val classId: Int
  /**
   * Filled by create from the first value given to invoke. For cases 6 and 9 it instead holds the
   * exporter set by the first constructor. On an instance built with the other constructors it
   * stays null until create copies it.
   */
  @JvmField var argument: Any? = null
  /**
   * Fixed at construction and carried into every copy that create makes. Each case casts it to its
   * own type, such as a fragment, a Uri, a service, a Settings value or a block to run.
   */
  @JvmField val startState: Any?

  constructor(exporter: Exporter<*>, uri: Uri, continuation: Continuation<*>?, classId: Int) : super(2, continuation) {
    this.classId = classId
    this.argument = exporter
    this.startState = uri
  }

  /**
   * General form: argument stays null here and is filled by create from invoke's first parameter.
   */
  constructor(startState: Any?, continuation: Continuation<*>?, classId: Int) : super(2, continuation) {
    this.classId = classId
    this.startState = startState
  }

  /**
   * Stores a one-argument function as startState, which is the shape cases 3 and 4 cast it to.
   */
  constructor(continuation: Continuation<*>?, function: Function1<*, *>, classId: Int) : super(2, continuation) {
    this.classId = classId
    this.startState = function
  }

  /**
   * Always selects case 2; startState must be the block that case hands to completingBlock.
   */
  constructor(function: Function2<*, *, *>, continuation: Continuation<*>?) : super(2, continuation) {
    this.classId = 2
    this.startState = function
  }

  /**
   * Returns a new instance, so the caller's object is never changed by a run. For example, classId
   * 8 with a package name as startState gives a copy whose argument is the MutablePreferences
   * handed to invoke.
   */
  override fun create(o: Any?, completion: Continuation<*>?): Continuation<*> {
    // The import lambdas keep their exporter instead of taking the new argument.
    if (classId == 6 || classId == 9) {
      return MergedSuspendLambda(argument as Exporter<*>, startState as Uri, completion, classId)
    }
    val lambda = MergedSuspendLambda(this.startState, completion, this.classId)
    lambda.argument = o
    return lambda
  }

  override fun invoke(o: Any?, completion: Any?): Any? {
    // completion must be a Continuation or null, or this cast throws. Unit is fed in as the
    // resumption result, so the throwOnFailure call at the top of each case passes.
    val co = create(o, completion as Continuation<*>?) as MergedSuspendLambda
    return co.invokeSuspend(Unit)
  }

  override fun invokeSuspend(o: Any?): Any? {
    when (this.classId) {
      0 -> {
        ResultKt.throwOnFailure(o)
        val state = argument as StoreState
        // True only when argument is a StoreData whose version is not newer than startState's.
        // Versions 4 against 5 give true, and 6 against 5 give false. Any other StoreState subtype
        // gives false.
        return state is StoreData && state.version <= (startState as StoreState).version
      }
      1 -> {
        ResultKt.throwOnFailure(o)
        val scope = argument as CoroutineScope
        val impl = startState as LifecycleCoroutineScopeImpl
        val lifecycle = impl.lifecycle
        // Lifecycle.State ranks DESTROYED below INITIALIZED, so only a destroyed lifecycle cancels
        // the scope's job. Every other state registers the scope as an observer. A scope with no
        // Job is left as it is.
        if (lifecycle.currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
          lifecycle.addObserver(impl)
        } else {
          val job = scope.coroutineContext.get(Job.Key)
          if (job != null) {
            job.cancel(null as CancellationException?)
          }
        }
        return Unit
      }
      2 -> {
        ResultKt.throwOnFailure(o)
        // The scope's context must hold a ContinuationInterceptor; otherwise this throws before
        // anything is launched.
        val continuationInterceptor = (argument as CoroutineScope).coroutineContext.get(ContinuationInterceptor) ?: throw NullPointerException()
        val completableDeferred = JobKt.`CompletableDeferred$default`()
        // UNDISPATCHED starts the launched job on the current thread right away, up to its first
        // suspension. The job receives the fresh deferred and the block taken from startState.
        JobKt.launch(GlobalScope, continuationInterceptor, CoroutineStart.UNDISPATCHED, completingBlock(completableDeferred, startState as Function2<*, *, *>))
        // Keep blocking until the deferred completes, retrying when the thread gets interrupted.
        while (!completableDeferred.isCompleted) {
          try {
            return JobKt.runBlocking(continuationInterceptor, ResultJob(completableDeferred, null, 3))
          } catch (e: InterruptedException) {
          }
        }
        // Reached once the deferred is complete. getCompleted returns its value, or rethrows the
        // exception it completed with.
        return completableDeferred.getCompleted()
      }
      3 -> {
        ResultKt.throwOnFailure(o)
        val impl = argument as PooledConnectionImpl.TransactionImpl
        val sQLiteConnection = impl.rawConnection
        // Runs the caller's function directly on the transaction's raw connection and returns
        // whatever it produces.
        return (startState as (SQLiteConnection) -> Any?).invoke(sQLiteConnection)
      }
      4 -> {
        ResultKt.throwOnFailure(o)
        val impl = argument as PooledConnectionImpl.TransactionImpl
        val sQLiteConnection = impl.rawConnection
        // Same as case 3, but with an untyped function, so the connection is passed without a type
        // check on the parameter.
        return (startState as Function1<Any?, Any?>).invoke(sQLiteConnection)
      }
      5 -> {
        val scope = argument as CoroutineScope
        ResultKt.throwOnFailure(o)
        val droidify = startState as Droidify
        // The four children start without being awaited, so they run concurrently, this body
        // returns Unit at once, and the children end when the scope is cancelled.
        JobKt.`launch$default`(scope, null, null, `Droidify$onCreate$1`(droidify, null, 2), 3)
        JobKt.`launch$default`(scope, null, null, `Droidify$onCreate$1`(droidify, null, 3), 3)
        JobKt.`launch$default`(scope, null, null, `Droidify$onCreate$1`(droidify, null, 4), 3)
        JobKt.`launch$default`(scope, null, null, `Droidify$onCreate$1`(droidify, null, 5), 3)
        return Unit
      }
      6 -> {
        ResultKt.throwOnFailure(o)
        // The import callback fills this list as the parser walks the top-level dictionary. The
        // list is the result, and it is empty when the file holds no entries.
        val existingElementsArrayList = ArrayList<Any?>()
        val closeable = (argument as RepositoryExporter).context.getContentResolver().openInputStream(startState as Uri)
        val jsonFactory = Json.factory
        val parser = jsonFactory.createParser(closeable)
        try {
          JsonDictionary.parseDictionary(parser, RepositoryImportCallback(existingElementsArrayList, 0))
        } catch (th: Throwable) {
          // On any failure the parser is closed with the failure kept as the primary exception,
          // and the failure is then rethrown. On success the parser is closed just below.
          Closeables.closeFinally(parser, th)
          throw th
        }
        parser.close()
        return existingElementsArrayList
      }
      7 -> {
        val preferences = argument as MutablePreferences
        ResultKt.throwOnFailure(o)
        // Writes the given Settings into the preferences being edited. The write only persists if
        // the enclosing edit completes.
        PreferenceSettingsRepository.setting(preferences, startState as Settings)
        return Unit
      }
      8 -> {
        val preferences = argument as MutablePreferences
        ResultKt.throwOnFailure(o)
        val key = PreferenceSettingsRepository.FAVOURITE_APPS
        val set = preferences.get(key) as Set<*>?
        val favourites = set ?: emptySet<Any?>()
        val packageName = startState as String
        val mutableSet = favourites.toMutableSet()
        // Toggles membership: add returns false when the package is already present, so it is
        // removed instead. With {a, b}, toggling b gives {a} and toggling c gives {a, b, c}.
        if (!mutableSet.add(packageName)) {
          mutableSet.remove(packageName)
        }
        preferences[key] = mutableSet as Set<String>
        return Unit
      }
      9 -> {
        val exporter = argument as SettingsExporter
        ResultKt.throwOnFailure(o)
        try {
          val contentResolver = exporter.context.getContentResolver()
          val inputStream = contentResolver.openInputStream(startState as Uri)
          val settings = try {
            // This exception is thrown inside the inner try, so closeFinally runs on the null
            // stream. It then leaves unchanged, because the outer handlers catch only
            // serialization and I/O errors.
            if (inputStream == null) {
              throw IllegalStateException("Null input stream for import file")
            }
            exporter.json.decodeFromStream(Settings.Companion.serializer(), inputStream)
          } catch (th3: Throwable) {
            Closeables.closeFinally(inputStream, th3)
            throw th3
          }
          inputStream!!.close()
          return settings
        } catch (e5: SerializationException) {
          e5.printStackTrace()
          throw IllegalStateException(e5.message)
        } catch (e6: IOException) {
          e6.printStackTrace()
          throw IllegalStateException(e6.message)
        }
      }
      10 -> {
        val scope = argument as CoroutineScope
        ResultKt.throwOnFailure(o)
        val installManager = startState as InstallManager
        // Three jobs start concurrently in the scope, and the Job from the last launch is returned
        // as the result.
        JobKt.`launch$default`(scope, null, null, ResultJob(installManager, null, 6), 3)
        JobKt.`launch$default`(scope, null, null, `InstallManager$installer$1`(installManager, null), 3)
        return JobKt.`launch$default`(scope, null, null, `InstallManager$uninstaller$1`(installManager, null), 3)
      }
      11 -> {
        val downloadState = argument as DownloadService.DownloadState
        ResultKt.throwOnFailure(o)
        (startState as DownloadService).publishForegroundState(false, downloadState.currentItem)
        return Unit
      }
      12 -> {
        val state = argument as SyncService.State
        ResultKt.throwOnFailure(o)
        (startState as SyncService).publishForegroundState(false, state)
        return Unit
      }
      13 -> {
        val scope = argument as CoroutineScope
        ResultKt.throwOnFailure(o)
        val appDetailFragment = startState as AppDetailFragment
        // Three children start concurrently and are not awaited, so each one lives as long as the
        // scope does.
        JobKt.`launch$default`(scope, null, null, `AppDetailFragment$onViewCreated$3`(appDetailFragment, null, 1), 3)
        JobKt.`launch$default`(scope, null, null, `AppDetailFragment$onViewCreated$3`(appDetailFragment, null, 2), 3)
        JobKt.`launch$default`(scope, null, null, `AppDetailFragment$onViewCreated$3`(appDetailFragment, null, 3), 3)
        return Unit
      }
      14 -> {
        val scope = argument as CoroutineScope
        ResultKt.throwOnFailure(o)
        val appListFragment = startState as AppListFragment
        // Two children start concurrently, and this body returns without waiting for them.
        JobKt.`launch$default`(scope, null, null, `AppListFragment$onViewCreated$1`(appListFragment, null, 1), 3)
        JobKt.`launch$default`(scope, null, null, `AppListFragment$onViewCreated$1`(appListFragment, null, 2), 3)
        return Unit
      }
      15 -> {
        val repositoryPageItem = argument as RepositoryPageItem
        ResultKt.throwOnFailure(o)
        val repositoryFragment = startState as RepositoryFragment
        val value = repositoryPageItem.repo
        val appCount = repositoryPageItem.appCount
        // The view binding must still exist here; once it is null, this throws.
        val binding = repositoryFragment._binding!!
        val numberOfApps = binding.numberOfApps
        val recentlyUpdated = binding.recentlyUpdated
        val repoDescription = binding.repoDescription
        val repoName = binding.repoName
        val repoSwitch = binding.repoSwitch
        val repoFingerprint = binding.repoFingerprint
        val includeRepositoryAddress = binding.address
        val addressLabel = includeRepositoryAddress.lockChannel as TextView
        val addressValue = includeRepositoryAddress.lockFilename as TextView
        // Every detail row uses the same pair of views: lockChannel holds the label and
        // lockFilename holds the value.
        addressLabel.setText(R.string.address)
        // With no repository, only the address row is filled and shows unknown. The switch and the
        // other rows keep their earlier content, while both buttons below are still wired.
        if (value == null) {
          addressValue.setText(repositoryFragment.getString(R.string.unknown))
        } else {
          val fingerprint = value.fingerprint
          val name = value.name
          val updated = value.updated
          repoSwitch.setChecked(value.enabled)
          repoSwitch.setOnCheckedChangeListener(RepositorySwitchListener(1, repositoryFragment))
          addressValue.setText(value.address)
          // The toolbar and the name row both show the name. The description row flattens line
          // breaks to spaces and trims the ends, so " A\nB " shows as "A B".
          repositoryFragment.getToolbar().setTitle(name)
          (repoName.lockChannel as TextView).setText(R.string.name)
          (repoName.lockFilename as TextView).setText(name)
          (repoDescription.lockChannel as TextView).setText(R.string.description)
          (repoDescription.lockFilename as TextView).setText(value.description.replace('\n', ' ').trim())
          (recentlyUpdated.lockChannel as TextView).setText(R.string.recently_updated)
          val updatedValue = recentlyUpdated.lockFilename as TextView
          val updatedText: String
          // updated is epoch milliseconds. A value of 0 or less means the repository was never
          // updated, and the row shows unknown.
          if (updated > 0L) {
            val date = Date(updated)
            // Time only for today, time and date otherwise.
            val flags = if (DateUtils.isToday(date.getTime())) DateUtils.FORMAT_SHOW_TIME else DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE
            updatedText = DateUtils.formatDateTime(repositoryFragment.requireContext(), date.getTime(), flags)
          } else {
            updatedText = repositoryFragment.getString(R.string.unknown)
          }
          updatedValue.setText(updatedText)
          (numberOfApps.lockChannel as TextView).setText(R.string.number_of_applications)
          (numberOfApps.lockFilename as TextView).setText(appCount.toString())
          val fingerprintLabel = repoFingerprint.lockChannel as TextView
          val fingerprintValue = repoFingerprint.lockFilename as TextView
          fingerprintLabel.setText(R.string.fingerprint)
          // An empty fingerprint on a repository that has been updated shows the unsigned warning
          // in the theme's error color. If the repository was never updated, the fingerprint value
          // is not set here.
          if (fingerprint.length == 0) {
            if (updated > 0L) {
              val spannableStringBuilder = SpannableStringBuilder(repositoryFragment.getString(R.string.repository_unsigned_DESC))
              // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either end would not take
              // the color.
              spannableStringBuilder.setSpan(ForegroundColorSpan(getColorFromAttr(repositoryFragment.requireContext(), R.attr.colorError).getDefaultColor()), 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
              fingerprintValue.setText(spannableStringBuilder)
            }
          } else {
            // Splits the fingerprint into two-character chunks, keeps at most 32 of them (64
            // characters), passes each chunk through the transform and joins them with spaces.
            // "ABCDEF" yields the chunks AB, CD and EF.
            val textJoinToString = fingerprint.windowed(2, 2).take(32).joinToString(" ", transform = FingerprintChunkTransform(18))
            val spannableStringBuilder2 = SpannableStringBuilder(textJoinToString)
            // The monospace span keeps the chunks aligned, so the columns of characters line up
            // across wrapped lines.
            spannableStringBuilder2.setSpan(TypefaceSpan("monospace"), 0, spannableStringBuilder2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            fingerprintValue.setText(spannableStringBuilder2)
          }
        }
        // Both listeners are set after the branches, so they are wired even when the repository is
        // null.
        binding.editRepoButton.setOnClickListener(RepositoryFragmentClickListener(repositoryFragment, 0))
        binding.deleteRepoButton.setOnClickListener(RepositoryFragmentClickListener(repositoryFragment, 1))
        return Unit
      }
      16 -> {
        val scope = argument as CoroutineScope
        ResultKt.throwOnFailure(o)
        val settingsFragment = startState as SettingsFragment
        // Two children start concurrently in the scope, and neither is awaited.
        JobKt.`launch$default`(scope, null, null, `SettingsFragment$onCreateView$3`(settingsFragment, null, 1), 3)
        JobKt.`launch$default`(scope, null, null, `SettingsFragment$onCreateView$3`(settingsFragment, null, 2), 3)
        return Unit
      }
      17 -> {
        val scope = argument as CoroutineScope
        ResultKt.throwOnFailure(o)
        val tabsFragment = startState as TabsFragment
        // Six children start concurrently and are not awaited. Cancelling the scope cancels all of
        // them.
        JobKt.`launch$default`(scope, null, null, `TabsFragment$onViewCreated$6`(tabsFragment, null, 1), 3)
        JobKt.`launch$default`(scope, null, null, `TabsFragment$onViewCreated$6`(tabsFragment, null, 2), 3)
        JobKt.`launch$default`(scope, null, null, `TabsFragment$onViewCreated$6`(tabsFragment, null, 3), 3)
        JobKt.`launch$default`(scope, null, null, `TabsFragment$onViewCreated$6`(tabsFragment, null, 4), 3)
        JobKt.`launch$default`(scope, null, null, `TabsFragment$onViewCreated$6`(tabsFragment, null, 5), 3)
        JobKt.`launch$default`(scope, null, null, `TabsFragment$onViewCreated$6`(tabsFragment, null, 6), 3)
        return Unit
      }
      else -> {
        ResultKt.throwOnFailure(o)
        val coroutineContext = (argument as CoroutineScope).coroutineContext
        val block = startState as () -> Any?
        try {
          // ThreadState is registered as a completion handler on the coroutine's Job, and
          // cancelHandle keeps that registration. getJob throws if the context holds no Job.
          val threadState = ThreadState()
          threadState.cancelHandle = JobKt.invokeOnCompletion(JobKt.getJob(coroutineContext), true, threadState)
          val updater = ThreadState.`_state$volatile$FU`
          // Run the blocking call once the thread state allows it; interruptions are cleared afterwards.
          while (true) {
            val current = updater.get(threadState)
            // Zero is confirmed by compareAndSet, and the loop retries if another thread changed
            // the state first. States 2 and 3 also proceed to the block. Any other value is
            // reported to invalidState.
            if (current != 0) {
              if (current != 2 && current != 3) {
                ThreadState.invalidState(current)
                throw NullPointerException()
              }
            } else if (!updater.compareAndSet(threadState, current, 0)) {
              continue
            }
            try {
              return block()
            } finally {
              // Runs whether the block returns or throws, so the thread's interrupt status is
              // cleared before leaving.
              threadState.clearInterrupt()
            }
          }
        } catch (e: InterruptedException) {
          // An interrupt during the block becomes a CancellationException with the interrupt as
          // its cause, so callers handle it as ordinary coroutine cancellation.
          throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
        }
      }
    }
  }
}
