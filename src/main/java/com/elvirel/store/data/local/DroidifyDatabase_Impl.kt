/*
 * Describes the SQLite schema behind DroidifyDatabase and wires it into Room's open sequence. When
 * a database file is opened, Room calls the delegate from createOpenDelegate. createAllTables
 * builds eighteen tables, their indices and a master row on a fresh file, onOpen turns on foreign
 * key enforcement, and onValidateSchema checks each table on disk for the expected columns, keys
 * and indices. Files at version 1 are brought forward by the registered 1-to-2 auto migration, and
 * dropAllTables clears the tables for a destructive rebuild. The same table list also feeds the
 * invalidation tracker, so a table change has to be made in createAllTables, dropAllTables,
 * onValidateSchema and createInvalidationTracker together.
 */
package com.elvirel.store.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.elvirel.store.data.local.dao.AppDao
import com.elvirel.store.data.local.dao.AuthDao
import com.elvirel.store.data.local.dao.IndexDao
import com.elvirel.store.data.local.dao.RBLogDao_Impl
import com.elvirel.store.data.local.dao.RepoDao
import kotlin.reflect.KClass

@Suppress("ktlint", "detekt")
class DroidifyDatabase_Impl : DroidifyDatabase() {
  /**
   * Holds the RBLog DAO behind Kotlin's lazy, whose default mode is synchronized, so the first
   * rbLogDao() call builds one RBLogDao_Impl and every later call on any thread gets that same
   * instance. The DAO receives this database as its reference, which ties it to this instance's
   * connections and tracker.
   */
  private val _rBLogDao: Lazy<RBLogDao_Impl> = lazy {
    RBLogDao_Impl(reference = this@DroidifyDatabase_Impl)
  }

  /**
   * The first argument, 2, is the schema version that Room compares with the version stored in the
   * file to decide whether to create, migrate or just open. The first string is the identity value
   * that createAllTables writes into room_master_table, so the two copies must stay equal or an
   * existing file will not match the expected identity.
   */
  override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(2, "7e79a80c511686b3c0c965ef14dbc7f1", "13b348c8ead1f66f8fa7b322784798b6") {
    // Runs on an empty file to build the whole schema. Tables reference others created later
    // (anti_features_app_relation points at app, app points at repository), which SQLite accepts
    // because foreign key targets are only resolved when rows are written, not at CREATE time. IF
    // NOT EXISTS keeps a rerun from failing on tables that already exist.
    public override fun createAllTables(connection: SQLiteConnection) {
      // Keyed by (tag, locale): the same tag can hold one row per locale, so a tag with English
      // and German text is two rows. No foreign key ties these rows to a repository, so they are
      // not removed by repository deletes.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `anti_feature` (`icon` TEXT, `name` TEXT NOT NULL, `description` TEXT, `locale` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`tag`, `locale`))")
      // Links anti-feature tags to an app per versionCode; the key (tag, appId, versionCode) lets
      // one tag appear once for each version of an app. Deleting the app row removes these links
      // through ON DELETE CASCADE.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `anti_features_app_relation` (`tag` TEXT NOT NULL, `reason` TEXT NOT NULL, `appId` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, PRIMARY KEY(`tag`, `appId`, `versionCode`), FOREIGN KEY(`appId`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Here id is a repository id, not a row id of its own; the key (id, tag) allows each tag
      // once per repository, and deleting the repository cascades to these rows.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `anti_feature_repo_relation` (`id` INTEGER NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`, `tag`), FOREIGN KEY(`id`) REFERENCES `repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // repoId is both primary key and foreign key, so a repository has at most one row here;
      // inserting a second row for the same repoId violates the key. Deleting the repository
      // removes its row.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `authentication` (`password` TEXT NOT NULL, `username` TEXT NOT NULL, `initializationVector` TEXT NOT NULL, `repoId` INTEGER NOT NULL, PRIMARY KEY(`repoId`), FOREIGN KEY(`repoId`) REFERENCES `repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `author` (`email` TEXT, `name` TEXT, `website` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
      // Unique over (email, name, website). Because all three columns are nullable and SQLite
      // treats NULLs as distinct in unique indices, two authors with the same name and both email
      // and website NULL are both accepted.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_author_email_name_website` ON `author` (`email`, `name`, `website`)")
      // Each app belongs to one repository and one author, and both foreign keys cascade: deleting
      // a repository deletes its apps, and deleting an author also deletes every app pointing at
      // it, whatever its repository. Deleting an app in turn cascades to its versions,
      // screenshots, graphics, link, donate and relation rows.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `app` (`added` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, `license` TEXT, `name` TEXT NOT NULL, `icon` TEXT, `preferredSigner` TEXT, `summary` TEXT, `description` TEXT, `packageName` TEXT NOT NULL, `authorId` INTEGER NOT NULL, `repoId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`repoId`) REFERENCES `repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`authorId`) REFERENCES `author`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Plain indices on the two foreign key columns let the cascade lookups and per-repository or
      // per-author queries find child rows without scanning the app table.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_app_authorId` ON `app` (`authorId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_app_repoId` ON `app` (`repoId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_app_packageName` ON `app` (`packageName`)")
      // A package name may appear once per repository: com.a in repository 1 and again in
      // repository 2 gives two rows, but a second com.a row with repoId 1 breaks this unique
      // index.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_app_packageName_repoId` ON `app` (`packageName`, `repoId`)")
      // Categories are keyed by (defaultName, locale), one translated row per locale, with a
      // separate index on defaultName alone. Like anti_feature, this table has no foreign key to
      // any repository.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `category` (`icon` TEXT, `name` TEXT NOT NULL, `description` TEXT, `locale` TEXT NOT NULL, `defaultName` TEXT NOT NULL, PRIMARY KEY(`defaultName`, `locale`))")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_defaultName` ON `category` (`defaultName`)")
      // id here is an app id; the key (id, defaultName) lets an app sit in a category once, and
      // rows go away when the app is deleted.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `category_app_relation` (`id` INTEGER NOT NULL, `defaultName` TEXT NOT NULL, PRIMARY KEY(`id`, `defaultName`), FOREIGN KEY(`id`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Same shape as category_app_relation, but id is a repository id and the cascade follows
      // repository deletes.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `category_repo_relation` (`id` INTEGER NOT NULL, `defaultName` TEXT NOT NULL, PRIMARY KEY(`id`, `defaultName`), FOREIGN KEY(`id`) REFERENCES `repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Keyed by (type, appId), so an app keeps one donation value per type; storing a second
      // value of the same type for the same app violates the key.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `donate` (`type` INTEGER NOT NULL, `value` TEXT NOT NULL, `appId` INTEGER NOT NULL, PRIMARY KEY(`type`, `appId`), FOREIGN KEY(`appId`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_donate_appId` ON `donate` (`appId`)")
      // Keyed by (type, locale, appId): at most one graphic of a given type per app and locale,
      // whose url is NOT NULL. The (appId, locale) index serves per-app, per-locale reads.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `graphic` (`type` INTEGER NOT NULL, `url` TEXT NOT NULL, `locale` TEXT NOT NULL, `appId` INTEGER NOT NULL, PRIMARY KEY(`type`, `locale`, `appId`), FOREIGN KEY(`appId`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_graphic_appId_locale` ON `graphic` (`appId`, `locale`)")
      // Keyed only by packageName and with no foreign keys, so rows here are independent of
      // repositories and apps and survive their deletion. versionCode is declared TEXT in this
      // table, unlike the INTEGER versionCode of version and rblog.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `installed` (`versionCode` TEXT NOT NULL, `versionName` TEXT NOT NULL, `signature` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))")
      // appId is the primary key, so each app has at most one row of links, all of them nullable.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `link` (`changelog` TEXT, `issueTracker` TEXT, `translation` TEXT, `sourceCode` TEXT, `webSite` TEXT, `appId` INTEGER NOT NULL, PRIMARY KEY(`appId`), FOREIGN KEY(`appId`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // Mirrors get their own autoincrement id and point at a repository; isPrimary is stored as
      // an INTEGER. Deleting the repository removes its mirrors.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `mirror` (`url` TEXT NOT NULL, `countryCode` TEXT, `isPrimary` INTEGER NOT NULL, `repoId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`repoId`) REFERENCES `repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_mirror_repoId` ON `mirror` (`repoId`)")
      // Has no foreign keys of its own and is the root of the cascade chain: deleting a repository
      // removes its apps, mirrors, authentication row and repository relation rows, and through
      // the apps everything hanging off them.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `repository` (`icon` TEXT, `address` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
      // Keyed by all four columns, so the same path may repeat for another type, locale or app.
      // The (appId, locale) index covers the common per-app lookups.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `screenshot` (`path` TEXT NOT NULL, `type` INTEGER NOT NULL, `locale` TEXT NOT NULL, `appId` INTEGER NOT NULL, PRIMARY KEY(`path`, `type`, `locale`, `appId`), FOREIGN KEY(`appId`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_screenshot_appId_locale` ON `screenshot` (`appId`, `locale`)")
      // One row per app version with its own autoincrement id; appId is not unique, so an app
      // holds many versions. The apk_ columns are NOT NULL while the src_ columns, including
      // src_size, are nullable.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `version` (`added` INTEGER NOT NULL, `whatsNew` TEXT NOT NULL, `versionName` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `maxSdkVersion` INTEGER, `minSdkVersion` INTEGER NOT NULL, `targetSdkVersion` INTEGER NOT NULL, `features` TEXT NOT NULL, `nativeCode` TEXT NOT NULL, `permissions` TEXT NOT NULL, `permissionsSdk23` TEXT NOT NULL, `appId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apk_name` TEXT NOT NULL, `apk_sha256` TEXT NOT NULL, `apk_size` INTEGER NOT NULL, `src_name` TEXT, `src_sha256` TEXT, `src_size` INTEGER, FOREIGN KEY(`appId`) REFERENCES `app`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_version_appId` ON `version` (`appId`)")
      // Stands alone with no foreign keys, so rows are kept when apps or repositories are deleted.
      // The key (hash, packageName, timestamp) allows the same hash and package to be recorded
      // again at a different timestamp. reproducible is a nullable INTEGER, and error is nullable
      // text.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `rblog` (`hash` TEXT NOT NULL, `repository` TEXT NOT NULL, `apk_url` TEXT NOT NULL, `packageName` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `tag` TEXT NOT NULL, `commit` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `reproducible` INTEGER, `error` TEXT, PRIMARY KEY(`hash`, `packageName`, `timestamp`))")
      // Covers exactly the same columns, in the same order, as the table's primary key.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rblog_hash_packageName_timestamp` ON `rblog` (`hash`, `packageName`, `timestamp`)")
      // Both indices begin with packageName and end with reproducible; one continues through
      // versionCode and the other through hash, matching lookups by package and version or by
      // package and hash.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_rblog_packageName_versionCode_reproducible` ON `rblog` (`packageName`, `versionCode`, `reproducible`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_rblog_packageName_hash_reproducible` ON `rblog` (`packageName`, `hash`, `reproducible`)")
      // Room's bookkeeping table. The fixed id makes INSERT OR REPLACE overwrite one row instead
      // of adding rows, and the stored text must equal the first string given to RoomOpenDelegate
      // above.
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e79a80c511686b3c0c965ef14dbc7f1')")
    }

    // Drops the eighteen entity tables but not room_master_table. IF EXISTS lets it run on a
    // partly built file without failing on a missing table. The drop order does not put child
    // tables before parents; app, for example, is dropped before version and screenshot.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `anti_feature`")
      connection.execSQL("DROP TABLE IF EXISTS `anti_features_app_relation`")
      connection.execSQL("DROP TABLE IF EXISTS `anti_feature_repo_relation`")
      connection.execSQL("DROP TABLE IF EXISTS `authentication`")
      connection.execSQL("DROP TABLE IF EXISTS `author`")
      connection.execSQL("DROP TABLE IF EXISTS `app`")
      connection.execSQL("DROP TABLE IF EXISTS `category`")
      connection.execSQL("DROP TABLE IF EXISTS `category_app_relation`")
      connection.execSQL("DROP TABLE IF EXISTS `category_repo_relation`")
      connection.execSQL("DROP TABLE IF EXISTS `donate`")
      connection.execSQL("DROP TABLE IF EXISTS `graphic`")
      connection.execSQL("DROP TABLE IF EXISTS `installed`")
      connection.execSQL("DROP TABLE IF EXISTS `link`")
      connection.execSQL("DROP TABLE IF EXISTS `mirror`")
      connection.execSQL("DROP TABLE IF EXISTS `repository`")
      connection.execSQL("DROP TABLE IF EXISTS `screenshot`")
      connection.execSQL("DROP TABLE IF EXISTS `version`")
      connection.execSQL("DROP TABLE IF EXISTS `rblog`")
    }

    // Nothing extra runs after createAllTables; any seeding of data would belong here.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    // Called each time a connection is opened, after creation or migration.
    public override fun onOpen(connection: SQLiteConnection) {
      connection.execSQL("PRAGMA foreign_keys = ON")
      // Sets up the invalidation tracker on this connection so writes to the tables named in
      // createInvalidationTracker can notify observers.
      internalInitInvalidationTracker(connection)
    }

    // Runs before migration steps.
    public override fun onPreMigrate(connection: SQLiteConnection) {
      // Removes FTS sync triggers so migration SQL runs without them; none of the tables created
      // above are FTS tables, and the shadow table map in createInvalidationTracker is empty.
      dropFtsSyncTriggers(connection)
    }

    // No cleanup after migrations.
    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Checks the tables one by one in the order createAllTables builds them. For each table it
    // builds the expected columns, foreign keys and indices, reads the actual table from the
    // connection, and returns a failed result at the first mismatch, so later tables are not
    // checked once one differs. A passing run ends with a successful result.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      // Keys in each column map are column names; each Column records type, nullability, position
      // in the primary key and default value.
      val _columnsAntiFeature: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // primaryKeyPosition 0 marks a column outside the primary key. Other values give the 1-based
      // order in the PRIMARY KEY clause.
      _columnsAntiFeature.put("icon", TableInfo.Column(name = "icon", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeature.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeature.put("description", TableInfo.Column(name = "description", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      // PRIMARY KEY(`tag`, `locale`) in createAllTables puts tag at position 1 and locale at 2.
      // Swapping the clause order without swapping these numbers makes validation fail on existing
      // files.
      _columnsAntiFeature.put("locale", TableInfo.Column(name = "locale", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeature.put("tag", TableInfo.Column(name = "tag", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      // anti_feature has neither foreign keys nor indices, so both sets stay empty and must also
      // be empty on disk.
      val _foreignKeysAntiFeature: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesAntiFeature: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoAntiFeature: TableInfo = TableInfo("anti_feature", _columnsAntiFeature, _foreignKeysAntiFeature, _indicesAntiFeature)
      // Reads the table's current columns, foreign keys and indices from the open connection, so
      // the comparison reflects the file as it is.
      val _existingAntiFeature: TableInfo = read(connection, "anti_feature")
      // Any difference between the expected and the actual description fails validation: a changed
      // type, nullability, key position, foreign key or index.
      if (!_infoAntiFeature.equals(_existingAntiFeature)) {
        // The message names the table and its entity class, then prints the expected and found
        // descriptions; trimMargin strips the leading | margins so the two blocks line up.
        return ValidationResult(false, """
            |anti_feature(com.elvirel.store.data.local.model.AntiFeatureEntity).
            | Expected:
            |""".trimMargin() + _infoAntiFeature + """
            |
            | Found:
            |""".trimMargin() + _existingAntiFeature)
      }
      // Expects the four-column key (tag, appId, versionCode) at positions 1 to 3, with reason
      // outside the key, and one cascading foreign key to app.id.
      val _columnsAntiFeaturesAppRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsAntiFeaturesAppRelation.put("tag", TableInfo.Column(name = "tag", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeaturesAppRelation.put("reason", TableInfo.Column(name = "reason", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeaturesAppRelation.put("appId", TableInfo.Column(name = "appId", type = "INTEGER", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeaturesAppRelation.put("versionCode", TableInfo.Column(name = "versionCode", type = "INTEGER", notNull = true, primaryKeyPosition = 3, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAntiFeaturesAppRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // The foreign key has to match the CREATE statement exactly, including NO ACTION on update
      // and CASCADE on delete.
      _foreignKeysAntiFeaturesAppRelation.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("appId"), referenceColumnNames = listOf("id")))
      val _indicesAntiFeaturesAppRelation: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoAntiFeaturesAppRelation: TableInfo = TableInfo("anti_features_app_relation", _columnsAntiFeaturesAppRelation, _foreignKeysAntiFeaturesAppRelation, _indicesAntiFeaturesAppRelation)
      val _existingAntiFeaturesAppRelation: TableInfo = read(connection, "anti_features_app_relation")
      if (!_infoAntiFeaturesAppRelation.equals(_existingAntiFeaturesAppRelation)) {
        return ValidationResult(false, """
            |anti_features_app_relation(com.elvirel.store.data.local.model.AntiFeatureAppRelation).
            | Expected:
            |""".trimMargin() + _infoAntiFeaturesAppRelation + """
            |
            | Found:
            |""".trimMargin() + _existingAntiFeaturesAppRelation)
      }
      // Expects the composite key (id, tag), with id referencing repository.id and cascading on
      // delete.
      val _columnsAntiFeatureRepoRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsAntiFeatureRepoRelation.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAntiFeatureRepoRelation.put("tag", TableInfo.Column(name = "tag", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAntiFeatureRepoRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysAntiFeatureRepoRelation.add(TableInfo.ForeignKey(referenceTable = "repository", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("id"), referenceColumnNames = listOf("id")))
      val _indicesAntiFeatureRepoRelation: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoAntiFeatureRepoRelation: TableInfo = TableInfo("anti_feature_repo_relation", _columnsAntiFeatureRepoRelation, _foreignKeysAntiFeatureRepoRelation, _indicesAntiFeatureRepoRelation)
      val _existingAntiFeatureRepoRelation: TableInfo = read(connection, "anti_feature_repo_relation")
      if (!_infoAntiFeatureRepoRelation.equals(_existingAntiFeatureRepoRelation)) {
        return ValidationResult(false, """
            |anti_feature_repo_relation(com.elvirel.store.data.local.model.AntiFeatureRepoRelation).
            | Expected:
            |""".trimMargin() + _infoAntiFeatureRepoRelation + """
            |
            | Found:
            |""".trimMargin() + _existingAntiFeatureRepoRelation)
      }
      // Expects repoId as the single primary key column and a cascading foreign key to
      // repository.id; password, username and initializationVector are all NOT NULL TEXT.
      val _columnsAuthentication: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsAuthentication.put("password", TableInfo.Column(name = "password", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAuthentication.put("username", TableInfo.Column(name = "username", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAuthentication.put("initializationVector", TableInfo.Column(name = "initializationVector", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAuthentication.put("repoId", TableInfo.Column(name = "repoId", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAuthentication: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysAuthentication.add(TableInfo.ForeignKey(referenceTable = "repository", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("repoId"), referenceColumnNames = listOf("id")))
      val _indicesAuthentication: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoAuthentication: TableInfo = TableInfo("authentication", _columnsAuthentication, _foreignKeysAuthentication, _indicesAuthentication)
      val _existingAuthentication: TableInfo = read(connection, "authentication")
      if (!_infoAuthentication.equals(_existingAuthentication)) {
        return ValidationResult(false, """
            |authentication(com.elvirel.store.data.local.model.AuthenticationEntity).
            | Expected:
            |""".trimMargin() + _infoAuthentication + """
            |
            | Found:
            |""".trimMargin() + _existingAuthentication)
      }
      // Expects id as the autoincrement primary key with three nullable text columns and the
      // unique three-column index.
      val _columnsAuthor: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsAuthor.put("email", TableInfo.Column(name = "email", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAuthor.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAuthor.put("website", TableInfo.Column(name = "website", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsAuthor.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAuthor: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesAuthor: MutableSet<TableInfo.Index> = mutableSetOf()
      // Index descriptions list each column's sort order; these indices are ascending on every
      // column.
      _indicesAuthor.add(TableInfo.Index(name = "index_author_email_name_website", unique = true, columns = listOf("email", "name", "website"), orders = listOf("ASC", "ASC", "ASC")))
      val _infoAuthor: TableInfo = TableInfo("author", _columnsAuthor, _foreignKeysAuthor, _indicesAuthor)
      val _existingAuthor: TableInfo = read(connection, "author")
      if (!_infoAuthor.equals(_existingAuthor)) {
        return ValidationResult(false, """
            |author(com.elvirel.store.data.local.model.AuthorEntity).
            | Expected:
            |""".trimMargin() + _infoAuthor + """
            |
            | Found:
            |""".trimMargin() + _existingAuthor)
      }
      // Expects twelve columns, with id as the only key column, two cascading foreign keys and
      // four indices.
      val _columnsApp: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsApp.put("added", TableInfo.Column(name = "added", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("lastUpdated", TableInfo.Column(name = "lastUpdated", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("license", TableInfo.Column(name = "license", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("icon", TableInfo.Column(name = "icon", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("preferredSigner", TableInfo.Column(name = "preferredSigner", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("summary", TableInfo.Column(name = "summary", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("description", TableInfo.Column(name = "description", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("packageName", TableInfo.Column(name = "packageName", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("authorId", TableInfo.Column(name = "authorId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("repoId", TableInfo.Column(name = "repoId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsApp.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysApp: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // Both foreign keys sit in one set, so their order does not matter, but each one's table,
      // columns and actions must match.
      _foreignKeysApp.add(TableInfo.ForeignKey(referenceTable = "repository", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("repoId"), referenceColumnNames = listOf("id")))
      _foreignKeysApp.add(TableInfo.ForeignKey(referenceTable = "author", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("authorId"), referenceColumnNames = listOf("id")))
      val _indicesApp: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesApp.add(TableInfo.Index(name = "index_app_authorId", unique = false, columns = listOf("authorId"), orders = listOf("ASC")))
      _indicesApp.add(TableInfo.Index(name = "index_app_repoId", unique = false, columns = listOf("repoId"), orders = listOf("ASC")))
      _indicesApp.add(TableInfo.Index(name = "index_app_packageName", unique = false, columns = listOf("packageName"), orders = listOf("ASC")))
      // Only the (packageName, repoId) index is unique; the single-column packageName index is
      // not.
      _indicesApp.add(TableInfo.Index(name = "index_app_packageName_repoId", unique = true, columns = listOf("packageName", "repoId"), orders = listOf("ASC", "ASC")))
      val _infoApp: TableInfo = TableInfo("app", _columnsApp, _foreignKeysApp, _indicesApp)
      val _existingApp: TableInfo = read(connection, "app")
      if (!_infoApp.equals(_existingApp)) {
        return ValidationResult(false, """
            |app(com.elvirel.store.data.local.model.AppEntity).
            | Expected:
            |""".trimMargin() + _infoApp + """
            |
            | Found:
            |""".trimMargin() + _existingApp)
      }
      // Expects the (defaultName, locale) key plus the non-unique defaultName index.
      val _columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsCategory.put("icon", TableInfo.Column(name = "icon", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsCategory.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsCategory.put("description", TableInfo.Column(name = "description", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsCategory.put("locale", TableInfo.Column(name = "locale", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsCategory.put("defaultName", TableInfo.Column(name = "defaultName", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesCategory.add(TableInfo.Index(name = "index_category_defaultName", unique = false, columns = listOf("defaultName"), orders = listOf("ASC")))
      val _infoCategory: TableInfo = TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory)
      val _existingCategory: TableInfo = read(connection, "category")
      if (!_infoCategory.equals(_existingCategory)) {
        return ValidationResult(false, """
            |category(com.elvirel.store.data.local.model.CategoryEntity).
            | Expected:
            |""".trimMargin() + _infoCategory + """
            |
            | Found:
            |""".trimMargin() + _existingCategory)
      }
      // Expects the (id, defaultName) key with id pointing at app.id.
      val _columnsCategoryAppRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsCategoryAppRelation.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsCategoryAppRelation.put("defaultName", TableInfo.Column(name = "defaultName", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysCategoryAppRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysCategoryAppRelation.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("id"), referenceColumnNames = listOf("id")))
      val _indicesCategoryAppRelation: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoCategoryAppRelation: TableInfo = TableInfo("category_app_relation", _columnsCategoryAppRelation, _foreignKeysCategoryAppRelation, _indicesCategoryAppRelation)
      val _existingCategoryAppRelation: TableInfo = read(connection, "category_app_relation")
      if (!_infoCategoryAppRelation.equals(_existingCategoryAppRelation)) {
        return ValidationResult(false, """
            |category_app_relation(com.elvirel.store.data.local.model.CategoryAppRelation).
            | Expected:
            |""".trimMargin() + _infoCategoryAppRelation + """
            |
            | Found:
            |""".trimMargin() + _existingCategoryAppRelation)
      }
      // Mirrors the check for category_app_relation, except that id points at repository.id.
      val _columnsCategoryRepoRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsCategoryRepoRelation.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsCategoryRepoRelation.put("defaultName", TableInfo.Column(name = "defaultName", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysCategoryRepoRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysCategoryRepoRelation.add(TableInfo.ForeignKey(referenceTable = "repository", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("id"), referenceColumnNames = listOf("id")))
      val _indicesCategoryRepoRelation: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoCategoryRepoRelation: TableInfo = TableInfo("category_repo_relation", _columnsCategoryRepoRelation, _foreignKeysCategoryRepoRelation, _indicesCategoryRepoRelation)
      val _existingCategoryRepoRelation: TableInfo = read(connection, "category_repo_relation")
      if (!_infoCategoryRepoRelation.equals(_existingCategoryRepoRelation)) {
        return ValidationResult(false, """
            |category_repo_relation(com.elvirel.store.data.local.model.CategoryRepoRelation).
            | Expected:
            |""".trimMargin() + _infoCategoryRepoRelation + """
            |
            | Found:
            |""".trimMargin() + _existingCategoryRepoRelation)
      }
      // Expects the (type, appId) key, value outside the key, a cascading foreign key to app.id
      // and the appId index.
      val _columnsDonate: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsDonate.put("type", TableInfo.Column(name = "type", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsDonate.put("value", TableInfo.Column(name = "value", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsDonate.put("appId", TableInfo.Column(name = "appId", type = "INTEGER", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysDonate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysDonate.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("appId"), referenceColumnNames = listOf("id")))
      val _indicesDonate: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesDonate.add(TableInfo.Index(name = "index_donate_appId", unique = false, columns = listOf("appId"), orders = listOf("ASC")))
      val _infoDonate: TableInfo = TableInfo("donate", _columnsDonate, _foreignKeysDonate, _indicesDonate)
      val _existingDonate: TableInfo = read(connection, "donate")
      if (!_infoDonate.equals(_existingDonate)) {
        return ValidationResult(false, """
            |donate(com.elvirel.store.data.local.model.DonateEntity).
            | Expected:
            |""".trimMargin() + _infoDonate + """
            |
            | Found:
            |""".trimMargin() + _existingDonate)
      }
      // Expects the three-column key in the order type, locale, appId, and the two-column (appId,
      // locale) index.
      val _columnsGraphic: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsGraphic.put("type", TableInfo.Column(name = "type", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsGraphic.put("url", TableInfo.Column(name = "url", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsGraphic.put("locale", TableInfo.Column(name = "locale", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsGraphic.put("appId", TableInfo.Column(name = "appId", type = "INTEGER", notNull = true, primaryKeyPosition = 3, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysGraphic: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysGraphic.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("appId"), referenceColumnNames = listOf("id")))
      val _indicesGraphic: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesGraphic.add(TableInfo.Index(name = "index_graphic_appId_locale", unique = false, columns = listOf("appId", "locale"), orders = listOf("ASC", "ASC")))
      val _infoGraphic: TableInfo = TableInfo("graphic", _columnsGraphic, _foreignKeysGraphic, _indicesGraphic)
      val _existingGraphic: TableInfo = read(connection, "graphic")
      if (!_infoGraphic.equals(_existingGraphic)) {
        return ValidationResult(false, """
            |graphic(com.elvirel.store.data.local.model.GraphicEntity).
            | Expected:
            |""".trimMargin() + _infoGraphic + """
            |
            | Found:
            |""".trimMargin() + _existingGraphic)
      }
      // Expects packageName as the only key and versionCode typed TEXT; an INTEGER versionCode on
      // disk would fail this check.
      val _columnsInstalled: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsInstalled.put("versionCode", TableInfo.Column(name = "versionCode", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsInstalled.put("versionName", TableInfo.Column(name = "versionName", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsInstalled.put("signature", TableInfo.Column(name = "signature", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsInstalled.put("packageName", TableInfo.Column(name = "packageName", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysInstalled: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesInstalled: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoInstalled: TableInfo = TableInfo("installed", _columnsInstalled, _foreignKeysInstalled, _indicesInstalled)
      val _existingInstalled: TableInfo = read(connection, "installed")
      if (!_infoInstalled.equals(_existingInstalled)) {
        return ValidationResult(false, """
            |installed(com.elvirel.store.data.local.model.InstalledEntity).
            | Expected:
            |""".trimMargin() + _infoInstalled + """
            |
            | Found:
            |""".trimMargin() + _existingInstalled)
      }
      // Expects five nullable link columns and appId as both primary key and cascading foreign
      // key.
      val _columnsLink: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsLink.put("changelog", TableInfo.Column(name = "changelog", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsLink.put("issueTracker", TableInfo.Column(name = "issueTracker", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsLink.put("translation", TableInfo.Column(name = "translation", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsLink.put("sourceCode", TableInfo.Column(name = "sourceCode", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsLink.put("webSite", TableInfo.Column(name = "webSite", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsLink.put("appId", TableInfo.Column(name = "appId", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysLink: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysLink.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("appId"), referenceColumnNames = listOf("id")))
      val _indicesLink: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoLink: TableInfo = TableInfo("link", _columnsLink, _foreignKeysLink, _indicesLink)
      val _existingLink: TableInfo = read(connection, "link")
      if (!_infoLink.equals(_existingLink)) {
        return ValidationResult(false, """
            |link(com.elvirel.store.data.local.model.LinksEntity).
            | Expected:
            |""".trimMargin() + _infoLink + """
            |
            | Found:
            |""".trimMargin() + _existingLink)
      }
      // Expects an autoincrement id, a nullable countryCode and a cascading foreign key on repoId
      // with its index.
      val _columnsMirror: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsMirror.put("url", TableInfo.Column(name = "url", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsMirror.put("countryCode", TableInfo.Column(name = "countryCode", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsMirror.put("isPrimary", TableInfo.Column(name = "isPrimary", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsMirror.put("repoId", TableInfo.Column(name = "repoId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsMirror.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysMirror: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysMirror.add(TableInfo.ForeignKey(referenceTable = "repository", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("repoId"), referenceColumnNames = listOf("id")))
      val _indicesMirror: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesMirror.add(TableInfo.Index(name = "index_mirror_repoId", unique = false, columns = listOf("repoId"), orders = listOf("ASC")))
      val _infoMirror: TableInfo = TableInfo("mirror", _columnsMirror, _foreignKeysMirror, _indicesMirror)
      val _existingMirror: TableInfo = read(connection, "mirror")
      if (!_infoMirror.equals(_existingMirror)) {
        return ValidationResult(false, """
            |mirror(com.elvirel.store.data.local.model.MirrorEntity).
            | Expected:
            |""".trimMargin() + _infoMirror + """
            |
            | Found:
            |""".trimMargin() + _existingMirror)
      }
      // Expects no foreign keys or indices; only icon is nullable among the data columns.
      val _columnsRepository: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsRepository.put("icon", TableInfo.Column(name = "icon", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRepository.put("address", TableInfo.Column(name = "address", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRepository.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRepository.put("description", TableInfo.Column(name = "description", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRepository.put("fingerprint", TableInfo.Column(name = "fingerprint", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRepository.put("timestamp", TableInfo.Column(name = "timestamp", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRepository.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysRepository: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesRepository: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoRepository: TableInfo = TableInfo("repository", _columnsRepository, _foreignKeysRepository, _indicesRepository)
      val _existingRepository: TableInfo = read(connection, "repository")
      if (!_infoRepository.equals(_existingRepository)) {
        return ValidationResult(false, """
            |repository(com.elvirel.store.data.local.model.RepoEntity).
            | Expected:
            |""".trimMargin() + _infoRepository + """
            |
            | Found:
            |""".trimMargin() + _existingRepository)
      }
      // Expects all four columns in the key, in the order path, type, locale, appId, plus the
      // (appId, locale) index.
      val _columnsScreenshot: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsScreenshot.put("path", TableInfo.Column(name = "path", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsScreenshot.put("type", TableInfo.Column(name = "type", type = "INTEGER", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsScreenshot.put("locale", TableInfo.Column(name = "locale", type = "TEXT", notNull = true, primaryKeyPosition = 3, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsScreenshot.put("appId", TableInfo.Column(name = "appId", type = "INTEGER", notNull = true, primaryKeyPosition = 4, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysScreenshot: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysScreenshot.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("appId"), referenceColumnNames = listOf("id")))
      val _indicesScreenshot: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesScreenshot.add(TableInfo.Index(name = "index_screenshot_appId_locale", unique = false, columns = listOf("appId", "locale"), orders = listOf("ASC", "ASC")))
      val _infoScreenshot: TableInfo = TableInfo("screenshot", _columnsScreenshot, _foreignKeysScreenshot, _indicesScreenshot)
      val _existingScreenshot: TableInfo = read(connection, "screenshot")
      if (!_infoScreenshot.equals(_existingScreenshot)) {
        return ValidationResult(false, """
            |screenshot(com.elvirel.store.data.local.model.ScreenshotEntity).
            | Expected:
            |""".trimMargin() + _infoScreenshot + """
            |
            | Found:
            |""".trimMargin() + _existingScreenshot)
      }
      // Expects nineteen columns, including the nullable maxSdkVersion and src_ columns, a
      // cascading foreign key to app.id and the appId index.
      val _columnsVersion: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsVersion.put("added", TableInfo.Column(name = "added", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("whatsNew", TableInfo.Column(name = "whatsNew", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("versionName", TableInfo.Column(name = "versionName", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("versionCode", TableInfo.Column(name = "versionCode", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("maxSdkVersion", TableInfo.Column(name = "maxSdkVersion", type = "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("minSdkVersion", TableInfo.Column(name = "minSdkVersion", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("targetSdkVersion", TableInfo.Column(name = "targetSdkVersion", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("features", TableInfo.Column(name = "features", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("nativeCode", TableInfo.Column(name = "nativeCode", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("permissions", TableInfo.Column(name = "permissions", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("permissionsSdk23", TableInfo.Column(name = "permissionsSdk23", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("appId", TableInfo.Column(name = "appId", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("id", TableInfo.Column(name = "id", type = "INTEGER", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("apk_name", TableInfo.Column(name = "apk_name", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("apk_sha256", TableInfo.Column(name = "apk_sha256", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("apk_size", TableInfo.Column(name = "apk_size", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("src_name", TableInfo.Column(name = "src_name", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("src_sha256", TableInfo.Column(name = "src_sha256", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsVersion.put("src_size", TableInfo.Column(name = "src_size", type = "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysVersion: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysVersion.add(TableInfo.ForeignKey(referenceTable = "app", onDelete = "CASCADE", onUpdate = "NO ACTION", columnNames = listOf("appId"), referenceColumnNames = listOf("id")))
      val _indicesVersion: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesVersion.add(TableInfo.Index(name = "index_version_appId", unique = false, columns = listOf("appId"), orders = listOf("ASC")))
      val _infoVersion: TableInfo = TableInfo("version", _columnsVersion, _foreignKeysVersion, _indicesVersion)
      val _existingVersion: TableInfo = read(connection, "version")
      if (!_infoVersion.equals(_existingVersion)) {
        return ValidationResult(false, """
            |version(com.elvirel.store.data.local.model.VersionEntity).
            | Expected:
            |""".trimMargin() + _infoVersion + """
            |
            | Found:
            |""".trimMargin() + _existingVersion)
      }
      // Expects the three-column key at positions 1 to 3 (hash, packageName, timestamp), no
      // foreign keys and three indices.
      val _columnsRblog: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsRblog.put("hash", TableInfo.Column(name = "hash", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("repository", TableInfo.Column(name = "repository", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("apk_url", TableInfo.Column(name = "apk_url", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("packageName", TableInfo.Column(name = "packageName", type = "TEXT", notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("versionCode", TableInfo.Column(name = "versionCode", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("versionName", TableInfo.Column(name = "versionName", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("tag", TableInfo.Column(name = "tag", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("commit", TableInfo.Column(name = "commit", type = "TEXT", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("timestamp", TableInfo.Column(name = "timestamp", type = "INTEGER", notNull = true, primaryKeyPosition = 3, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("reproducible", TableInfo.Column(name = "reproducible", type = "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      _columnsRblog.put("error", TableInfo.Column(name = "error", type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysRblog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesRblog: MutableSet<TableInfo.Index> = mutableSetOf()
      // The unique index is checked separately from the primary key, so it must exist on disk
      // under this exact name.
      _indicesRblog.add(TableInfo.Index(name = "index_rblog_hash_packageName_timestamp", unique = true, columns = listOf("hash", "packageName", "timestamp"), orders = listOf("ASC", "ASC", "ASC")))
      _indicesRblog.add(TableInfo.Index(name = "index_rblog_packageName_versionCode_reproducible", unique = false, columns = listOf("packageName", "versionCode", "reproducible"), orders = listOf("ASC", "ASC", "ASC")))
      _indicesRblog.add(TableInfo.Index(name = "index_rblog_packageName_hash_reproducible", unique = false, columns = listOf("packageName", "hash", "reproducible"), orders = listOf("ASC", "ASC", "ASC")))
      val _infoRblog: TableInfo = TableInfo("rblog", _columnsRblog, _foreignKeysRblog, _indicesRblog)
      val _existingRblog: TableInfo = read(connection, "rblog")
      if (!_infoRblog.equals(_existingRblog)) {
        return ValidationResult(false, """
            |rblog(com.elvirel.store.data.local.model.RBLogEntity).
            | Expected:
            |""".trimMargin() + _infoRblog + """
            |
            | Found:
            |""".trimMargin() + _existingRblog)
      }
      // Reached only when all eighteen tables matched their expected descriptions.
      return ValidationResult(true, null)
    }
  }

  /**
   * Lists the tables whose changes the tracker watches. The list must match the tables that
   * createAllTables builds, or writes to a missing table would not notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Left empty because none of the tables is an FTS table with shadow tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Left empty because the schema defines no views that depend on tables.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "anti_feature", "anti_features_app_relation", "anti_feature_repo_relation", "authentication", "author", "app", "category", "category_app_relation", "category_repo_relation", "donate", "graphic", "installed", "link", "mirror", "repository", "screenshot", "version", "rblog")
  }

  /**
   * Maps each DAO class to the type converters it needs; every list is empty, so none of these
   * DAOs requires a converter instance.
   */
  protected override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AppDao::class, emptyList())
    _typeConvertersMap.put(RepoDao::class, emptyList())
    _typeConvertersMap.put(AuthDao::class, emptyList())
    _typeConvertersMap.put(IndexDao::class, emptyList())
    // Registered under the RBLogDao_Impl class itself, the same type that rbLogDao returns.
    _typeConvertersMap.put(RBLogDao_Impl::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no AutoMigrationSpec has to be supplied when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Builds the auto migrations Room may apply when an older file is opened.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()

    // Registered with start version 1 and end version 2, the version passed to RoomOpenDelegate,
    // so a version 1 file can be upgraded without a manual Migration.
    _autoMigrations.add(DroidifyDatabase_AutoMigration_1_2_Impl(1, 2))
    return _autoMigrations
  }

  /**
   * Each call returns the single lazily built instance from _rBLogDao.
   */
  public override fun rbLogDao(): RBLogDao_Impl = _rBLogDao.value
}
