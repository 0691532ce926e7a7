/*
 * Sets up the SQLite database behind nineteen tables: it creates, drops and checks the schema at
 * version 14, names the tables the invalidation tracker watches, lists thirteen step-by-step auto
 * migrations from version 1, and hands out nineteen DAO objects that are built on first use.
 * createOpenHelper wraps an anonymous RoomOpenDelegate.Delegate, and that delegate's callbacks do
 * the create, drop, pre-migrate, validate and open work on the SQLite handle. The table list in
 * createInvalidationTracker, the CREATE and DROP statements, and the expected TableInfo built in
 * onValidateSchema all describe the same nineteen tables. They must be edited together, along with
 * the identity hash stored in room_master_table and the version number passed to the delegate.
 */
package de.rendavia.mticket.database

import androidx.room.InvalidationTracker
import haf.AutoMigration10To11
import haf.AutoMigration11To12
import haf.AutoMigration12To13
import haf.AutoMigration13To14
import haf.AutoMigration1To2
import haf.AutoMigration2To3
import haf.AutoMigration3To4
import haf.AutoMigration4To5
import haf.AutoMigration5To6
import haf.AutoMigration6To7
import haf.AutoMigration7To8
import haf.AutoMigration8To9
import haf.AutoMigration9To10
import haf.CreditDao
import haf.CreditDaoImpl
import haf.CustomerStorageDao
import haf.CustomerStorageDaoImpl
import haf.DatabaseConfiguration
import haf.FavoriteDao
import haf.FavoriteDaoImpl
import haf.ForeignKeyBuilder
import haf.HolidayDao
import haf.HolidayDaoImpl
import haf.HtaccessDao
import haf.HtaccessDaoImpl
import haf.InvocationDao
import haf.InvocationDaoImpl
import haf.LocationDao
import haf.LocationDaoImpl
import haf.LogMessageDao
import haf.LogMessageDaoImpl
import haf.MessagesDao
import haf.MessagesDaoImpl
import haf.ProductDao
import haf.ProductDaoImpl
import haf.ProductPresetDao
import haf.ProductPresetDaoImpl
import haf.ResourceDao
import haf.ResourceDaoImpl
import haf.RoomOpenDelegate
import haf.RoomOpenHelperUtil
import haf.SemesterDao
import haf.SemesterDaoImpl
import haf.SqlExecutor
import haf.SupportSQLiteDatabase
import haf.SupportSQLiteOpenHelper
import haf.TConnectServerDao
import haf.TConnectServerDaoImpl
import haf.TableInfo
import haf.TableInfoFormatter
import haf.TicketDao
import haf.TicketDaoImpl
import haf.TicketMetaDao
import haf.TicketMetaDaoImpl
import haf.TicketUserDao
import haf.TicketUserDaoImpl
import haf.TopSellerDao
import haf.TopSellerDaoImpl
import haf.TripDao
import haf.TripDaoImpl

import java.util.Collections

/**
 * Subclass of MobileShopRoomDatabase that supplies the schema, migration, converter and DAO hooks.
 * Each DAO implementation it creates receives this instance as its constructor argument, so every
 * DAO is tied to this one database object.
 */
class MobileShopRoomDatabase_Impl : MobileShopRoomDatabase() {

    @Volatile
    var _invocationDao: InvocationDaoImpl? = null

    @Volatile
    var _locationDao: LocationDaoImpl? = null

    @Volatile
    var _creditDao: CreditDaoImpl? = null

    @Volatile
    var _resourceDao: ResourceDaoImpl? = null

    @Volatile
    var _semesterDao: SemesterDaoImpl? = null

    @Volatile
    var _htaccessDao: HtaccessDaoImpl? = null

    @Volatile
    var _favoriteDao: FavoriteDaoImpl? = null

    @Volatile
    var _topSellerDao: TopSellerDaoImpl? = null

    @Volatile
    var _ticketUserDao: TicketUserDaoImpl? = null

    @Volatile
    var _ticketMetaDao: TicketMetaDaoImpl? = null

    @Volatile
    var _ticketDao: TicketDaoImpl? = null

    @Volatile
    var _logMessageDao: LogMessageDaoImpl? = null

    @Volatile
    var _messagesDao: MessagesDaoImpl? = null

    @Volatile
    var _holidayDao: HolidayDaoImpl? = null

    @Volatile
    var _productDao: ProductDaoImpl? = null

    @Volatile
    var _tripDao: TripDaoImpl? = null

    @Volatile
    var _productPresetDao: ProductPresetDaoImpl? = null

    @Volatile
    var _tConnectServerDao: TConnectServerDaoImpl? = null

    @Volatile
    var _customerStorageDao: CustomerStorageDaoImpl? = null


    /**
     * Builds the tracker that reports changes to the listed tables. The nineteen names must match
     * the CREATE TABLE statements in createAllTables, because a table left out here would not be
     * tracked.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are passed empty, with capacity 0, so the tracker receives no extra mapping
        // between table names, only the plain names that follow.
        val organizer = HashMap<String, String>(0)
        val dependencyMap = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, organizer, dependencyMap,
                "location",
                "invocation",
                "credit",
                "htaccess",
                "product_presets",
                "resource",
                "tconnect_server",
                "semester",
                "log_message",
                "customer_storage",
                "messages",
                "ticket_user",
                "holidays",
                "favorite",
                "top_seller",
                "product",
                "trip",
                "ticket_meta",
                "ticket")
    }

    /**
     * Builds the SQLite open helper for the given configuration. The schema logic lives in the
     * anonymous delegate built here, which is bound to version 14 and to two hash strings. That
     * delegate is wrapped in a RoomOpenDelegate and installed as the SQLite callback, so opening
     * the file goes through it for creation, migration, validation and the open step.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 14 must equal the target of the last auto migration, AutoMigration13To14. The
        // first hash string after the delegate must be identical to the identity_hash inserted in
        // createAllTables. Any schema change therefore needs the version, a new migration step and
        // matching hashes updated together.
        val openCallback = RoomOpenDelegate(config, object : RoomOpenDelegate.Delegate(14) {
            // Runs each time the database is opened. The order matters: the database field is set
            // first, so the invalidation tracker setup and the user callbacks that run next can
            // reach the open connection through this object.
            override fun onOpen(db: SupportSQLiteDatabase) {
                this@MobileShopRoomDatabase_Impl.database = db
                this@MobileShopRoomDatabase_Impl.internalInitInvalidationTracker(db)
                // When callbacks is null, no user callback runs. Otherwise each callback receives
                // the same open handle, in iteration order.
                this@MobileShopRoomDatabase_Impl.callbacks?.forEach { it.onOpen(db) }
            }

            // Creates the full version-14 schema. Every statement uses IF NOT EXISTS, so a table
            // that already exists is skipped rather than causing a failure. No statement declares
            // a foreign key, so the order of the batches only matters for room_master_table, which
            // must exist before the INSERT that ends this method.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Statements go to SqlExecutor.execAll in groups of four. In this batch,
                // invocation is keyed by its time column alone, so two rows with the same time
                // value collide on the key. htaccess is keyed by the trio port, protocol and host,
                // so the same host on two ports gives two rows.
                SqlExecutor.execAll(db,
                        "CREATE TABLE IF NOT EXISTS `location` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `region` TEXT, `complete_name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `invocation` (`time` INTEGER NOT NULL, `kind` INTEGER NOT NULL, `method` TEXT NOT NULL, `args` TEXT NOT NULL, `result` TEXT NOT NULL, `exception` TEXT, PRIMARY KEY(`time`))",
                        "CREATE TABLE IF NOT EXISTS `credit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_identifier` TEXT, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `credit_text` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `htaccess` (`protocol` TEXT NOT NULL, `port` INTEGER NOT NULL, `host` TEXT NOT NULL, `realm` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, PRIMARY KEY(`port`, `protocol`, `host`))")
                // tconnect_server uses camelCase column names, unlike most tables here, and the
                // expected columns in onValidateSchema spell them the same way. semester is keyed
                // by semester_id, which has no AUTOINCREMENT, so each row's id comes from the
                // inserted data.
                SqlExecutor.execAll(db,
                        "CREATE TABLE IF NOT EXISTS `product_presets` (`identifier` TEXT NOT NULL, `cart_product` TEXT NOT NULL, PRIMARY KEY(`identifier`))",
                        "CREATE TABLE IF NOT EXISTS `resource` (`identifier` TEXT NOT NULL, `hash` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `size` INTEGER NOT NULL, `url` TEXT NOT NULL, `resource_hash` TEXT NOT NULL, PRIMARY KEY(`identifier`))",
                        "CREATE TABLE IF NOT EXISTS `tconnect_server` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `authUri` TEXT NOT NULL, `doneUri` TEXT NOT NULL, `registrationDoneUri` TEXT, `requestCodeParam` TEXT, `requestErrorParam` TEXT, `requestErrorDescriptionParam` TEXT, `logoIdentifier` TEXT, `personalDataUri` TEXT, `personalDataDoneUri` TEXT, `personalDataCancelUri` TEXT, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `semester` (`semester_id` INTEGER NOT NULL, `semester_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`semester_id`))")
                // In messages, from and to are SQL keywords; the backticks let them serve as
                // column names, and any hand-written query on this table must quote them as well.
                // log_message and ticket_user take their ids from AUTOINCREMENT.
                SqlExecutor.execAll(db,
                        "CREATE TABLE IF NOT EXISTS `log_message` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_code` TEXT NOT NULL, `message` TEXT NOT NULL, `date` TEXT NOT NULL, `params` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `customer_storage` (`name` TEXT NOT NULL, `json_map` TEXT NOT NULL, PRIMARY KEY(`name`))",
                        "CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `from` INTEGER, `to` INTEGER, `type` TEXT NOT NULL, `interval` TEXT NOT NULL, `title` TEXT, `content` TEXT NOT NULL, `actions` TEXT, `historyLastShownTimestamp` INTEGER, `historyLastShownSessionId` TEXT, `historyLastCancelTimestamp` INTEGER, `historyLastCancelSessionId` TEXT, `historyNeverShowAgain` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                        "CREATE TABLE IF NOT EXISTS `ticket_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `icon` INTEGER NOT NULL)")
                // In this batch, only product has column defaults. storableAsFavorite defaults to
                // 0, while ticketSecurityEnabled and ticketSecurityFallback default to the literal
                // false. onValidateSchema expects exactly these default strings, "0" and "false",
                // so changing a DEFAULT clause here means changing the matching expected column
                // there too.
                SqlExecutor.execAll(db,
                        "CREATE TABLE IF NOT EXISTS `holidays` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `product_identifier` TEXT NOT NULL, `product_ref` TEXT, `product_path` TEXT, `favorite_field_summary` TEXT, `next_action_type` TEXT, `next_action` TEXT)",
                        "CREATE TABLE IF NOT EXISTS `top_seller` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `product_identifier` TEXT NOT NULL, `description` TEXT, `parameter` TEXT NOT NULL, `parameter_hash` TEXT NOT NULL, `weight` TEXT NOT NULL, `next_action_type` TEXT NOT NULL, `next_action` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `product` (`product_identifier` TEXT NOT NULL, `ticketName` TEXT NOT NULL, `ticketMatchingName` TEXT NOT NULL, `ticketDescription` TEXT NOT NULL, `ticketDescriptionHtml` TEXT, `saleDateFrom` INTEGER, `saleDateTo` INTEGER, `anonymous` INTEGER NOT NULL, `unsaleable` INTEGER NOT NULL, `instantValidityHint` TEXT, `divergentPriceHint` TEXT, `purchasableViaTimetable` INTEGER NOT NULL, `externalId` TEXT, `storableAsFavorite` INTEGER NOT NULL DEFAULT 0, `processChangeRelation` TEXT, `needsAuthentication` INTEGER NOT NULL, `semesterType` INTEGER NOT NULL, `startingPrice` TEXT, `currency` TEXT NOT NULL, `blocks` TEXT NOT NULL, `nextAction` TEXT NOT NULL, `ticketSecurityEnabled` INTEGER NOT NULL DEFAULT false, `ticketSecurityFallback` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`product_identifier`))")
                // ticket_meta and ticket both carry purchase_id, but no constraint links them;
                // each is keyed by its own text id. room_master_table is created in this last
                // batch so that the INSERT below can write to it.
                SqlExecutor.execAll(db,
                        "CREATE TABLE IF NOT EXISTS `trip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `valid_from` INTEGER, `valid_to` INTEGER, `validity_text` TEXT, `tickets` TEXT NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `ticket_meta` (`meta_id` TEXT NOT NULL, `purchase_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `anonymous` INTEGER NOT NULL, `customer_code` TEXT NOT NULL, `validity_begin` INTEGER NOT NULL, `validity_end` INTEGER NOT NULL, `display_validity_end` INTEGER NOT NULL, `display_ticket_template_end` INTEGER NOT NULL, `valid_date_time` TEXT, `purchase_timestamp` INTEGER NOT NULL, `distribution_method` TEXT NOT NULL, `next_actions` TEXT NOT NULL, `price` TEXT, `vat` TEXT, `currency` TEXT, `device_identifier` TEXT, `activation` TEXT NOT NULL, `return_trip_validity_begin` INTEGER, `return_trip_validity_end` INTEGER, `has_template` INTEGER NOT NULL, `loading` INTEGER NOT NULL, `download_error` INTEGER NOT NULL, `ticket_security_enabled` INTEGER NOT NULL DEFAULT 0, `ticket_security_fallback` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`meta_id`))",
                        "CREATE TABLE IF NOT EXISTS `ticket` (`ticket_id` TEXT NOT NULL, `purchase_id` TEXT NOT NULL, `meta` TEXT NOT NULL, `meta_signature` TEXT, `template` TEXT, `template_signature` TEXT, `certificate` TEXT, `aztec_content` TEXT, PRIMARY KEY(`ticket_id`))",
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Records the schema identity hash in a single row with the fixed id 42. INSERT OR
                // REPLACE overwrites that row instead of adding a second one if this runs again.
                // The stored string must stay identical to the first hash passed to
                // RoomOpenDelegate at the end of this delegate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2cccf551786427be79750ef0252de0c')")
            }

            // Drops every table that createAllTables creates, except room_master_table. Each
            // statement uses IF EXISTS, so a table that was never created, or was already removed,
            // causes no error.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                SqlExecutor.execAll(db, "DROP TABLE IF EXISTS `location`", "DROP TABLE IF EXISTS `invocation`",
                        "DROP TABLE IF EXISTS `credit`", "DROP TABLE IF EXISTS `htaccess`")
                SqlExecutor.execAll(db, "DROP TABLE IF EXISTS `product_presets`", "DROP TABLE IF EXISTS `resource`",
                        "DROP TABLE IF EXISTS `tconnect_server`", "DROP TABLE IF EXISTS `semester`")
                SqlExecutor.execAll(db, "DROP TABLE IF EXISTS `log_message`", "DROP TABLE IF EXISTS `customer_storage`",
                        "DROP TABLE IF EXISTS `messages`", "DROP TABLE IF EXISTS `ticket_user`")
                SqlExecutor.execAll(db, "DROP TABLE IF EXISTS `holidays`", "DROP TABLE IF EXISTS `favorite`",
                        "DROP TABLE IF EXISTS `top_seller`", "DROP TABLE IF EXISTS `product`")
                db.execSQL("DROP TABLE IF EXISTS `trip`")
                db.execSQL("DROP TABLE IF EXISTS `ticket_meta`")
                db.execSQL("DROP TABLE IF EXISTS `ticket`")
                // Callbacks are told when all tables are dropped.
                this@MobileShopRoomDatabase_Impl.callbacks?.forEach { it.onDestructiveMigration(db) }
            }

            // Only forwards the new handle to each user callback's onCreate; table creation itself
            // happens in createAllTables.
            override fun onCreate(db: SupportSQLiteDatabase) {
                this@MobileShopRoomDatabase_Impl.callbacks?.forEach { it.onCreate(db) }
            }

            // Calls RoomOpenHelperUtil.dropFtsSyncTriggers on the handle before migration steps
            // run. createAllTables creates no virtual tables.
            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                RoomOpenHelperUtil.dropFtsSyncTriggers(db)
            }

            // Left empty: no extra step follows a migration in this database.
            override fun onPostMigrate() {}

            // Compares the schema on disk with the expected version-14 schema, one table at a time
            // in a fixed order. It returns a failed result with a message for the first table that
            // differs, and the tables after it are not checked. Each block builds the expected
            // column map and an empty index set, wraps them in a TableInfo, and compares that with
            // TableInfo.read of the live table.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenDelegate.ValidationResult {
                // Each column takes six arguments: the name, its position in the primary key (0
                // when not part of it), a third value that is 1 for every column here, the SQL
                // type, the default text or null, and whether the column is NOT NULL. The map's
                // capacity is the table's full column count, 8 here: seven put calls plus time,
                // which is handed to ForeignKeyBuilder on the last line of the block.
                val _columnsLocation: MutableMap<String, TableInfo.Column> = HashMap(8)
                // id has primary-key position 1 because it alone forms PRIMARY KEY(`id`) in the
                // CREATE statement.
                _columnsLocation.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsLocation.put("type", TableInfo.Column("type", 0, 1, "INTEGER", null, true))
                _columnsLocation.put("name", TableInfo.Column("name", 0, 1, "TEXT", null, true))
                // region is the one location column without NOT NULL, so its last argument is
                // false.
                _columnsLocation.put("region", TableInfo.Column("region", 0, 1, "TEXT", null, false))
                _columnsLocation.put("complete_name", TableInfo.Column("complete_name", 0, 1, "TEXT", null, true))
                _columnsLocation.put("lat", TableInfo.Column("lat", 0, 1, "REAL", null, true))
                _columnsLocation.put("lon", TableInfo.Column("lon", 0, 1, "REAL", null, true))
                // The final column of each table is not put directly. It is passed with the map to
                // ForeignKeyBuilder.putColumnAndCreateSet, and the returned set serves as the
                // table's foreign keys. The last argument is 0 here and in every other table, and
                // none of the CREATE statements declares a foreign key.
                val _foreignKeysLocation: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsLocation, "time", TableInfo.Column("time", 0, 1, "INTEGER", null, true), 0)
                // Every table gets an empty index set, since createAllTables contains no CREATE
                // INDEX statement.
                val _indicesLocation: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoLocation = TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation)
                // TableInfo.read takes its data from the open handle, so the comparison is against
                // what the file really contains after creation or migration.
                val _existingLocation = TableInfo.read(db, "location")
                // A mismatch means the stored location table differs from the description above,
                // for example a missing column or a different NOT NULL flag.
                if (_infoLocation != _existingLocation) {
                    // The false flag marks the schema as invalid. The message joins the table name
                    // and its entity class with the expected and found descriptions, so the
                    // mismatch can be read from the error text.
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("location(de.rendavia.mticket.model.location.BaseLocationEntity).\n Expected:\n", _infoLocation, "\n Found:\n", _existingLocation), false)
                }
                // invocation has six columns. Its key is time (position 1), and exception is its
                // only nullable column, so only that entry ends in false.
                val _columnsInvocation: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsInvocation.put("time", TableInfo.Column("time", 1, 1, "INTEGER", null, true))
                _columnsInvocation.put("kind", TableInfo.Column("kind", 0, 1, "INTEGER", null, true))
                _columnsInvocation.put("method", TableInfo.Column("method", 0, 1, "TEXT", null, true))
                _columnsInvocation.put("args", TableInfo.Column("args", 0, 1, "TEXT", null, true))
                _columnsInvocation.put("result", TableInfo.Column("result", 0, 1, "TEXT", null, true))
                val _foreignKeysInvocation: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsInvocation, "exception", TableInfo.Column("exception", 0, 1, "TEXT", null, false), 0)
                val _indicesInvocation: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoInvocation = TableInfo("invocation", _columnsInvocation, _foreignKeysInvocation, _indicesInvocation)
                val _existingInvocation = TableInfo.read(db, "invocation")
                if (_infoInvocation != _existingInvocation) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("invocation(de.rendavia.mticket.peer.invocation.InvocationEventEntity).\n Expected:\n", _infoInvocation, "\n Found:\n", _existingInvocation), false)
                }
                // credit's id is INTEGER PRIMARY KEY AUTOINCREMENT in the CREATE statement. The
                // expected column records only type INTEGER, key position 1 and NOT NULL, because
                // the Column arguments carry no autoincrement flag.
                val _columnsCredit: MutableMap<String, TableInfo.Column> = HashMap(5)
                _columnsCredit.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                _columnsCredit.put("product_identifier", TableInfo.Column("product_identifier", 0, 1, "TEXT", null, false))
                _columnsCredit.put("name", TableInfo.Column("name", 0, 1, "TEXT", null, true))
                _columnsCredit.put("description", TableInfo.Column("description", 0, 1, "TEXT", null, true))
                val _foreignKeysCredit: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsCredit, "credit_text", TableInfo.Column("credit_text", 0, 1, "TEXT", null, true), 0)
                val _indicesCredit: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoCredit = TableInfo("credit", _columnsCredit, _foreignKeysCredit, _indicesCredit)
                val _existingCredit = TableInfo.read(db, "credit")
                if (_infoCredit != _existingCredit) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("credit(de.rendavia.mticket.model.credit.CreditInfoEntity).\n Expected:\n", _infoCredit, "\n Found:\n", _existingCredit), false)
                }
                // htaccess is declared with PRIMARY KEY(`port`, `protocol`, `host`), so the key
                // positions follow that order rather than column order: port 1, protocol 2, host
                // 3. Reordering the key in the CREATE statement would change these numbers, and
                // validation would fail until both agree.
                val _columnsHtaccess: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsHtaccess.put("protocol", TableInfo.Column("protocol", 2, 1, "TEXT", null, true))
                _columnsHtaccess.put("port", TableInfo.Column("port", 1, 1, "INTEGER", null, true))
                _columnsHtaccess.put("host", TableInfo.Column("host", 3, 1, "TEXT", null, true))
                _columnsHtaccess.put("realm", TableInfo.Column("realm", 0, 1, "TEXT", null, true))
                _columnsHtaccess.put("username", TableInfo.Column("username", 0, 1, "TEXT", null, true))
                val _foreignKeysHtaccess: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsHtaccess, "password", TableInfo.Column("password", 0, 1, "TEXT", null, true), 0)
                val _indicesHtaccess: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoHtaccess = TableInfo("htaccess", _columnsHtaccess, _foreignKeysHtaccess, _indicesHtaccess)
                val _existingHtaccess = TableInfo.read(db, "htaccess")
                if (_infoHtaccess != _existingHtaccess) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("htaccess(de.rendavia.mticket.model.manifest.SimpleHtaccessEntity).\n Expected:\n", _infoHtaccess, "\n Found:\n", _existingHtaccess), false)
                }
                // product_presets has just two columns, identifier as the text key and
                // cart_product, which is why the map capacity is 2.
                val _columnsProductPresets: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsProductPresets.put("identifier", TableInfo.Column("identifier", 1, 1, "TEXT", null, true))
                val _foreignKeysProductPresets: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsProductPresets, "cart_product", TableInfo.Column("cart_product", 0, 1, "TEXT", null, true), 0)
                val _indicesProductPresets: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoProductPresets = TableInfo("product_presets", _columnsProductPresets, _foreignKeysProductPresets, _indicesProductPresets)
                val _existingProductPresets = TableInfo.read(db, "product_presets")
                if (_infoProductPresets != _existingProductPresets) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("product_presets(de.rendavia.mticket.peer.product.ProductPresetEntity).\n Expected:\n", _infoProductPresets, "\n Found:\n", _existingProductPresets), false)
                }
                // resource has six columns with identifier as the text key. Every column is NOT
                // NULL, so each entry ends in true.
                val _columnsResource: MutableMap<String, TableInfo.Column> = HashMap(6)
                _columnsResource.put("identifier", TableInfo.Column("identifier", 1, 1, "TEXT", null, true))
                _columnsResource.put("hash", TableInfo.Column("hash", 0, 1, "TEXT", null, true))
                _columnsResource.put("mime_type", TableInfo.Column("mime_type", 0, 1, "TEXT", null, true))
                _columnsResource.put("size", TableInfo.Column("size", 0, 1, "INTEGER", null, true))
                _columnsResource.put("url", TableInfo.Column("url", 0, 1, "TEXT", null, true))
                val _foreignKeysResource: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsResource, "resource_hash", TableInfo.Column("resource_hash", 0, 1, "TEXT", null, true), 0)
                val _indicesResource: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoResource = TableInfo("resource", _columnsResource, _foreignKeysResource, _indicesResource)
                val _existingResource = TableInfo.read(db, "resource")
                if (_infoResource != _existingResource) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("resource(de.rendavia.mticket.peer.resource.ResourceEntity).\n Expected:\n", _infoResource, "\n Found:\n", _existingResource), false)
                }
                // tconnect_server has twelve columns. Only id, label, authUri and doneUri are NOT
                // NULL; the other eight are nullable and end in false.
                val _columnsTconnectServer: MutableMap<String, TableInfo.Column> = HashMap(12)
                _columnsTconnectServer.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsTconnectServer.put("label", TableInfo.Column("label", 0, 1, "TEXT", null, true))
                _columnsTconnectServer.put("authUri", TableInfo.Column("authUri", 0, 1, "TEXT", null, true))
                _columnsTconnectServer.put("doneUri", TableInfo.Column("doneUri", 0, 1, "TEXT", null, true))
                _columnsTconnectServer.put("registrationDoneUri", TableInfo.Column("registrationDoneUri", 0, 1, "TEXT", null, false))
                _columnsTconnectServer.put("requestCodeParam", TableInfo.Column("requestCodeParam", 0, 1, "TEXT", null, false))
                _columnsTconnectServer.put("requestErrorParam", TableInfo.Column("requestErrorParam", 0, 1, "TEXT", null, false))
                _columnsTconnectServer.put("requestErrorDescriptionParam", TableInfo.Column("requestErrorDescriptionParam", 0, 1, "TEXT", null, false))
                _columnsTconnectServer.put("logoIdentifier", TableInfo.Column("logoIdentifier", 0, 1, "TEXT", null, false))
                _columnsTconnectServer.put("personalDataUri", TableInfo.Column("personalDataUri", 0, 1, "TEXT", null, false))
                _columnsTconnectServer.put("personalDataDoneUri", TableInfo.Column("personalDataDoneUri", 0, 1, "TEXT", null, false))
                val _foreignKeysTconnectServer: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsTconnectServer, "personalDataCancelUri", TableInfo.Column("personalDataCancelUri", 0, 1, "TEXT", null, false), 0)
                val _indicesTconnectServer: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTconnectServer = TableInfo("tconnect_server", _columnsTconnectServer, _foreignKeysTconnectServer, _indicesTconnectServer)
                val _existingTconnectServer = TableInfo.read(db, "tconnect_server")
                if (_infoTconnectServer != _existingTconnectServer) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("tconnect_server(de.rendavia.mticket.model.tconnect.TConnectServerEntity).\n Expected:\n", _infoTconnectServer, "\n Found:\n", _existingTconnectServer), false)
                }
                // semester has an integer key, semester_id. begin and end are INTEGER NOT NULL,
                // and end is the column handed to ForeignKeyBuilder.
                val _columnsSemester: MutableMap<String, TableInfo.Column> = HashMap(5)
                _columnsSemester.put("semester_id", TableInfo.Column("semester_id", 1, 1, "INTEGER", null, true))
                _columnsSemester.put("semester_type", TableInfo.Column("semester_type", 0, 1, "INTEGER", null, true))
                _columnsSemester.put("name", TableInfo.Column("name", 0, 1, "TEXT", null, true))
                _columnsSemester.put("begin", TableInfo.Column("begin", 0, 1, "INTEGER", null, true))
                val _foreignKeysSemester: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsSemester, "end", TableInfo.Column("end", 0, 1, "INTEGER", null, true), 0)
                val _indicesSemester: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoSemester = TableInfo("semester", _columnsSemester, _foreignKeysSemester, _indicesSemester)
                val _existingSemester = TableInfo.read(db, "semester")
                if (_infoSemester != _existingSemester) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("semester(de.rendavia.mticket.model.semester.SemesterEntity).\n Expected:\n", _infoSemester, "\n Found:\n", _existingSemester), false)
                }
                // log_message uses message_id as its autoincrement key. date is stored as TEXT,
                // not INTEGER, and must have the same type in the CREATE statement and in this
                // map.
                val _columnsLogMessage: MutableMap<String, TableInfo.Column> = HashMap(5)
                _columnsLogMessage.put("message_id", TableInfo.Column("message_id", 1, 1, "INTEGER", null, true))
                _columnsLogMessage.put("message_code", TableInfo.Column("message_code", 0, 1, "TEXT", null, true))
                _columnsLogMessage.put("message", TableInfo.Column("message", 0, 1, "TEXT", null, true))
                _columnsLogMessage.put("date", TableInfo.Column("date", 0, 1, "TEXT", null, true))
                val _foreignKeysLogMessage: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsLogMessage, "params", TableInfo.Column("params", 0, 1, "TEXT", null, true), 0)
                val _indicesLogMessage: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoLogMessage = TableInfo("log_message", _columnsLogMessage, _foreignKeysLogMessage, _indicesLogMessage)
                val _existingLogMessage = TableInfo.read(db, "log_message")
                if (_infoLogMessage != _existingLogMessage) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("log_message(de.rendavia.mticket.model.log.LogMessageEntity).\n Expected:\n", _infoLogMessage, "\n Found:\n", _existingLogMessage), false)
                }
                // customer_storage holds one json_map text per unique name; both columns are NOT
                // NULL.
                val _columnsCustomerStorage: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsCustomerStorage.put("name", TableInfo.Column("name", 1, 1, "TEXT", null, true))
                val _foreignKeysCustomerStorage: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsCustomerStorage, "json_map", TableInfo.Column("json_map", 0, 1, "TEXT", null, true), 0)
                val _indicesCustomerStorage: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoCustomerStorage = TableInfo("customer_storage", _columnsCustomerStorage, _foreignKeysCustomerStorage, _indicesCustomerStorage)
                val _existingCustomerStorage = TableInfo.read(db, "customer_storage")
                if (_infoCustomerStorage != _existingCustomerStorage) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("customer_storage(de.rendavia.mticket.peer.storage.StorageEntity).\n Expected:\n", _infoCustomerStorage, "\n Found:\n", _existingCustomerStorage), false)
                }
                // messages has thirteen columns, hence capacity 13. The map keys are plain names
                // without backticks. from and to are nullable INTEGER, and historyNeverShowAgain
                // is the only INTEGER column that is NOT NULL.
                val _columnsMessages: MutableMap<String, TableInfo.Column> = HashMap(13)
                _columnsMessages.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsMessages.put("from", TableInfo.Column("from", 0, 1, "INTEGER", null, false))
                _columnsMessages.put("to", TableInfo.Column("to", 0, 1, "INTEGER", null, false))
                _columnsMessages.put("type", TableInfo.Column("type", 0, 1, "TEXT", null, true))
                _columnsMessages.put("interval", TableInfo.Column("interval", 0, 1, "TEXT", null, true))
                _columnsMessages.put("title", TableInfo.Column("title", 0, 1, "TEXT", null, false))
                _columnsMessages.put("content", TableInfo.Column("content", 0, 1, "TEXT", null, true))
                _columnsMessages.put("actions", TableInfo.Column("actions", 0, 1, "TEXT", null, false))
                _columnsMessages.put("historyLastShownTimestamp", TableInfo.Column("historyLastShownTimestamp", 0, 1, "INTEGER", null, false))
                _columnsMessages.put("historyLastShownSessionId", TableInfo.Column("historyLastShownSessionId", 0, 1, "TEXT", null, false))
                _columnsMessages.put("historyLastCancelTimestamp", TableInfo.Column("historyLastCancelTimestamp", 0, 1, "INTEGER", null, false))
                _columnsMessages.put("historyLastCancelSessionId", TableInfo.Column("historyLastCancelSessionId", 0, 1, "TEXT", null, false))
                val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsMessages, "historyNeverShowAgain", TableInfo.Column("historyNeverShowAgain", 0, 1, "INTEGER", null, true), 0)
                val _indicesMessages: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoMessages = TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages)
                val _existingMessages = TableInfo.read(db, "messages")
                if (_infoMessages != _existingMessages) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("messages(de.rendavia.mticket.messages.MessageEntity).\n Expected:\n", _infoMessages, "\n Found:\n", _existingMessages), false)
                }
                // ticket_user has three columns: the autoincrement id, data as text and icon as an
                // integer, all NOT NULL.
                val _columnsTicketUser: MutableMap<String, TableInfo.Column> = HashMap(3)
                _columnsTicketUser.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                _columnsTicketUser.put("data", TableInfo.Column("data", 0, 1, "TEXT", null, true))
                val _foreignKeysTicketUser: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsTicketUser, "icon", TableInfo.Column("icon", 0, 1, "INTEGER", null, true), 0)
                val _indicesTicketUser: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTicketUser = TableInfo("ticket_user", _columnsTicketUser, _foreignKeysTicketUser, _indicesTicketUser)
                val _existingTicketUser = TableInfo.read(db, "ticket_user")
                if (_infoTicketUser != _existingTicketUser) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("ticket_user(de.rendavia.mticket.model.ticketuser.TicketUserEntity).\n Expected:\n", _infoTicketUser, "\n Found:\n", _existingTicketUser), false)
                }
                // holidays has only the autoincrement id and a NOT NULL INTEGER timestamp. No
                // constraint stops two rows from sharing a timestamp.
                val _columnsHolidays: MutableMap<String, TableInfo.Column> = HashMap(2)
                _columnsHolidays.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                val _foreignKeysHolidays: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsHolidays, "timestamp", TableInfo.Column("timestamp", 0, 1, "INTEGER", null, true), 0)
                val _indicesHolidays: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoHolidays = TableInfo("holidays", _columnsHolidays, _foreignKeysHolidays, _indicesHolidays)
                val _existingHolidays = TableInfo.read(db, "holidays")
                if (_infoHolidays != _existingHolidays) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("holidays(de.rendavia.mticket.model.manifest.HolidayEntity).\n Expected:\n", _infoHolidays, "\n Found:\n", _existingHolidays), false)
                }
                // favorite has eight columns. Only id, name and product_identifier are NOT NULL;
                // the other five, next_action included, are nullable.
                val _columnsFavorite: MutableMap<String, TableInfo.Column> = HashMap(8)
                _columnsFavorite.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                _columnsFavorite.put("name", TableInfo.Column("name", 0, 1, "TEXT", null, true))
                _columnsFavorite.put("product_identifier", TableInfo.Column("product_identifier", 0, 1, "TEXT", null, true))
                _columnsFavorite.put("product_ref", TableInfo.Column("product_ref", 0, 1, "TEXT", null, false))
                _columnsFavorite.put("product_path", TableInfo.Column("product_path", 0, 1, "TEXT", null, false))
                _columnsFavorite.put("favorite_field_summary", TableInfo.Column("favorite_field_summary", 0, 1, "TEXT", null, false))
                _columnsFavorite.put("next_action_type", TableInfo.Column("next_action_type", 0, 1, "TEXT", null, false))
                val _foreignKeysFavorite: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsFavorite, "next_action", TableInfo.Column("next_action", 0, 1, "TEXT", null, false), 0)
                val _indicesFavorite: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoFavorite = TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite)
                val _existingFavorite = TableInfo.read(db, "favorite")
                if (_infoFavorite != _existingFavorite) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("favorite(de.rendavia.mticket.buyticket.favorite.BaseFavoriteEntity).\n Expected:\n", _infoFavorite, "\n Found:\n", _existingFavorite), false)
                }
                // top_seller shares several column names with favorite, but here description is
                // the only nullable column. next_action_type and next_action are NOT NULL, unlike
                // in favorite.
                val _columnsTopSeller: MutableMap<String, TableInfo.Column> = HashMap(9)
                _columnsTopSeller.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                _columnsTopSeller.put("name", TableInfo.Column("name", 0, 1, "TEXT", null, true))
                _columnsTopSeller.put("product_identifier", TableInfo.Column("product_identifier", 0, 1, "TEXT", null, true))
                _columnsTopSeller.put("description", TableInfo.Column("description", 0, 1, "TEXT", null, false))
                _columnsTopSeller.put("parameter", TableInfo.Column("parameter", 0, 1, "TEXT", null, true))
                _columnsTopSeller.put("parameter_hash", TableInfo.Column("parameter_hash", 0, 1, "TEXT", null, true))
                _columnsTopSeller.put("weight", TableInfo.Column("weight", 0, 1, "TEXT", null, true))
                _columnsTopSeller.put("next_action_type", TableInfo.Column("next_action_type", 0, 1, "TEXT", null, true))
                val _foreignKeysTopSeller: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsTopSeller, "next_action", TableInfo.Column("next_action", 0, 1, "TEXT", null, true), 0)
                val _indicesTopSeller: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTopSeller = TableInfo("top_seller", _columnsTopSeller, _foreignKeysTopSeller, _indicesTopSeller)
                val _existingTopSeller = TableInfo.read(db, "top_seller")
                if (_infoTopSeller != _existingTopSeller) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("top_seller(de.rendavia.mticket.model.product.BaseTopSellerEntity).\n Expected:\n", _infoTopSeller, "\n Found:\n", _existingTopSeller), false)
                }
                // product has twenty-three columns, keyed by the text product_identifier.
                // storableAsFavorite, ticketSecurityEnabled and ticketSecurityFallback are its
                // three columns with a non-null default argument.
                val _columnsProduct: MutableMap<String, TableInfo.Column> = HashMap(23)
                _columnsProduct.put("product_identifier", TableInfo.Column("product_identifier", 1, 1, "TEXT", null, true))
                _columnsProduct.put("ticketName", TableInfo.Column("ticketName", 0, 1, "TEXT", null, true))
                _columnsProduct.put("ticketMatchingName", TableInfo.Column("ticketMatchingName", 0, 1, "TEXT", null, true))
                _columnsProduct.put("ticketDescription", TableInfo.Column("ticketDescription", 0, 1, "TEXT", null, true))
                _columnsProduct.put("ticketDescriptionHtml", TableInfo.Column("ticketDescriptionHtml", 0, 1, "TEXT", null, false))
                _columnsProduct.put("saleDateFrom", TableInfo.Column("saleDateFrom", 0, 1, "INTEGER", null, false))
                _columnsProduct.put("saleDateTo", TableInfo.Column("saleDateTo", 0, 1, "INTEGER", null, false))
                _columnsProduct.put("anonymous", TableInfo.Column("anonymous", 0, 1, "INTEGER", null, true))
                _columnsProduct.put("unsaleable", TableInfo.Column("unsaleable", 0, 1, "INTEGER", null, true))
                _columnsProduct.put("instantValidityHint", TableInfo.Column("instantValidityHint", 0, 1, "TEXT", null, false))
                _columnsProduct.put("divergentPriceHint", TableInfo.Column("divergentPriceHint", 0, 1, "TEXT", null, false))
                _columnsProduct.put("purchasableViaTimetable", TableInfo.Column("purchasableViaTimetable", 0, 1, "INTEGER", null, true))
                _columnsProduct.put("externalId", TableInfo.Column("externalId", 0, 1, "TEXT", null, false))
                // The default argument "0" matches DEFAULT 0 in the CREATE statement for this
                // column.
                _columnsProduct.put("storableAsFavorite", TableInfo.Column("storableAsFavorite", 0, 1, "INTEGER", "0", true))
                _columnsProduct.put("processChangeRelation", TableInfo.Column("processChangeRelation", 0, 1, "TEXT", null, false))
                _columnsProduct.put("needsAuthentication", TableInfo.Column("needsAuthentication", 0, 1, "INTEGER", null, true))
                _columnsProduct.put("semesterType", TableInfo.Column("semesterType", 0, 1, "INTEGER", null, true))
                _columnsProduct.put("startingPrice", TableInfo.Column("startingPrice", 0, 1, "TEXT", null, false))
                _columnsProduct.put("currency", TableInfo.Column("currency", 0, 1, "TEXT", null, true))
                _columnsProduct.put("blocks", TableInfo.Column("blocks", 0, 1, "TEXT", null, true))
                _columnsProduct.put("nextAction", TableInfo.Column("nextAction", 0, 1, "TEXT", null, true))
                // The expected default is the string "false", matching DEFAULT false in the CREATE
                // statement, not "0" as in ticket_meta's security columns. ticketSecurityFallback
                // on the next line expects the same string.
                _columnsProduct.put("ticketSecurityEnabled", TableInfo.Column("ticketSecurityEnabled", 0, 1, "INTEGER", "false", true))
                val _foreignKeysProduct: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsProduct, "ticketSecurityFallback", TableInfo.Column("ticketSecurityFallback", 0, 1, "INTEGER", "false", true), 0)
                val _indicesProduct: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoProduct = TableInfo("product", _columnsProduct, _foreignKeysProduct, _indicesProduct)
                val _existingProduct = TableInfo.read(db, "product")
                if (_infoProduct != _existingProduct) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("product(de.rendavia.mticket.model.product.BaseProductEntity).\n Expected:\n", _infoProduct, "\n Found:\n", _existingProduct), false)
                }
                // trip has seven columns and an autoincrement id. valid_from and valid_to are
                // nullable INTEGER, while tickets is NOT NULL TEXT.
                val _columnsTrip: MutableMap<String, TableInfo.Column> = HashMap(7)
                _columnsTrip.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                _columnsTrip.put("name", TableInfo.Column("name", 0, 1, "TEXT", null, true))
                _columnsTrip.put("description", TableInfo.Column("description", 0, 1, "TEXT", null, false))
                _columnsTrip.put("valid_from", TableInfo.Column("valid_from", 0, 1, "INTEGER", null, false))
                _columnsTrip.put("valid_to", TableInfo.Column("valid_to", 0, 1, "INTEGER", null, false))
                _columnsTrip.put("validity_text", TableInfo.Column("validity_text", 0, 1, "TEXT", null, false))
                val _foreignKeysTrip: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsTrip, "tickets", TableInfo.Column("tickets", 0, 1, "TEXT", null, true), 0)
                val _indicesTrip: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTrip = TableInfo("trip", _columnsTrip, _foreignKeysTrip, _indicesTrip)
                val _existingTrip = TableInfo.read(db, "trip")
                if (_infoTrip != _existingTrip) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("trip(de.rendavia.mticket.peer.trip.TripEntity).\n Expected:\n", _infoTrip, "\n Found:\n", _existingTrip), false)
                }
                // ticket_meta is the widest table. Its capacity of 26 counts twenty-five put calls
                // plus ticket_security_fallback, which goes through ForeignKeyBuilder.
                val _columnsTicketMeta: MutableMap<String, TableInfo.Column> = HashMap(26)
                _columnsTicketMeta.put("meta_id", TableInfo.Column("meta_id", 1, 1, "TEXT", null, true))
                _columnsTicketMeta.put("purchase_id", TableInfo.Column("purchase_id", 0, 1, "TEXT", null, true))
                _columnsTicketMeta.put("title", TableInfo.Column("title", 0, 1, "TEXT", null, true))
                _columnsTicketMeta.put("description", TableInfo.Column("description", 0, 1, "TEXT", null, false))
                _columnsTicketMeta.put("anonymous", TableInfo.Column("anonymous", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("customer_code", TableInfo.Column("customer_code", 0, 1, "TEXT", null, true))
                _columnsTicketMeta.put("validity_begin", TableInfo.Column("validity_begin", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("validity_end", TableInfo.Column("validity_end", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("display_validity_end", TableInfo.Column("display_validity_end", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("display_ticket_template_end", TableInfo.Column("display_ticket_template_end", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("valid_date_time", TableInfo.Column("valid_date_time", 0, 1, "TEXT", null, false))
                _columnsTicketMeta.put("purchase_timestamp", TableInfo.Column("purchase_timestamp", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("distribution_method", TableInfo.Column("distribution_method", 0, 1, "TEXT", null, true))
                _columnsTicketMeta.put("next_actions", TableInfo.Column("next_actions", 0, 1, "TEXT", null, true))
                _columnsTicketMeta.put("price", TableInfo.Column("price", 0, 1, "TEXT", null, false))
                _columnsTicketMeta.put("vat", TableInfo.Column("vat", 0, 1, "TEXT", null, false))
                _columnsTicketMeta.put("currency", TableInfo.Column("currency", 0, 1, "TEXT", null, false))
                _columnsTicketMeta.put("device_identifier", TableInfo.Column("device_identifier", 0, 1, "TEXT", null, false))
                _columnsTicketMeta.put("activation", TableInfo.Column("activation", 0, 1, "TEXT", null, true))
                _columnsTicketMeta.put("return_trip_validity_begin", TableInfo.Column("return_trip_validity_begin", 0, 1, "INTEGER", null, false))
                _columnsTicketMeta.put("return_trip_validity_end", TableInfo.Column("return_trip_validity_end", 0, 1, "INTEGER", null, false))
                _columnsTicketMeta.put("has_template", TableInfo.Column("has_template", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("loading", TableInfo.Column("loading", 0, 1, "INTEGER", null, true))
                _columnsTicketMeta.put("download_error", TableInfo.Column("download_error", 0, 1, "INTEGER", null, true))
                // ticket_security_enabled and ticket_security_fallback both expect the default
                // "0", matching DEFAULT 0 in their CREATE statement.
                _columnsTicketMeta.put("ticket_security_enabled", TableInfo.Column("ticket_security_enabled", 0, 1, "INTEGER", "0", true))
                val _foreignKeysTicketMeta: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsTicketMeta, "ticket_security_fallback", TableInfo.Column("ticket_security_fallback", 0, 1, "INTEGER", "0", true), 0)
                val _indicesTicketMeta: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTicketMeta = TableInfo("ticket_meta", _columnsTicketMeta, _foreignKeysTicketMeta, _indicesTicketMeta)
                val _existingTicketMeta = TableInfo.read(db, "ticket_meta")
                if (_infoTicketMeta != _existingTicketMeta) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("ticket_meta(de.rendavia.mticket.peer.ticket.TicketMetaEntity).\n Expected:\n", _infoTicketMeta, "\n Found:\n", _existingTicketMeta), false)
                }
                // ticket has eight columns, keyed by the text ticket_id. Only ticket_id,
                // purchase_id and meta are NOT NULL.
                val _columnsTicket: MutableMap<String, TableInfo.Column> = HashMap(8)
                _columnsTicket.put("ticket_id", TableInfo.Column("ticket_id", 1, 1, "TEXT", null, true))
                _columnsTicket.put("purchase_id", TableInfo.Column("purchase_id", 0, 1, "TEXT", null, true))
                _columnsTicket.put("meta", TableInfo.Column("meta", 0, 1, "TEXT", null, true))
                _columnsTicket.put("meta_signature", TableInfo.Column("meta_signature", 0, 1, "TEXT", null, false))
                _columnsTicket.put("template", TableInfo.Column("template", 0, 1, "TEXT", null, false))
                _columnsTicket.put("template_signature", TableInfo.Column("template_signature", 0, 1, "TEXT", null, false))
                _columnsTicket.put("certificate", TableInfo.Column("certificate", 0, 1, "TEXT", null, false))
                val _foreignKeysTicket: MutableSet<TableInfo.ForeignKey> = ForeignKeyBuilder.putColumnAndCreateSet(_columnsTicket, "aztec_content", TableInfo.Column("aztec_content", 0, 1, "TEXT", null, false), 0)
                val _indicesTicket: MutableSet<TableInfo.Index> = HashSet(0)
                val _infoTicket = TableInfo("ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket)
                val _existingTicket = TableInfo.read(db, "ticket")
                if (_infoTicket != _existingTicket) {
                    return RoomOpenDelegate.ValidationResult(
                            TableInfoFormatter.format("ticket(de.rendavia.mticket.model.ticket.BaseTicketEntity).\n Expected:\n", _infoTicket, "\n Found:\n", _existingTicket), false)
                }
                // Reached only when all nineteen comparisons matched. The null means there is no
                // error message.
                return RoomOpenDelegate.ValidationResult(null, true)
            }
        }, "a2cccf551786427be79750ef0252de0c", "c99fb6ae168b2a6e0d886460a1317bec")
        // The SQLite configuration takes the context and the database name from the configuration,
        // and its callback is the RoomOpenDelegate built above.
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).apply {
            name = config.name
            callback = openCallback
        }.build()
        // The factory in the configuration creates the actual helper, and the schema callbacks
        // above run through that helper when it opens the database.
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    /**
     * Returns the thirteen auto migrations in step order, 1 to 2 through 13 to 14, ending at the
     * delegate's version 14. For example, a file at version 11 would need 11To12, 12To13 and
     * 13To14 in turn to reach 14. autoMigrationSpecs is not read, which fits
     * getRequiredAutoMigrationSpecs returning an empty set.
     */
    override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<out Any>, Any>): List<Any> {
        val migrations = mutableListOf<Any>()
        migrations.add(AutoMigration1To2())
        migrations.add(AutoMigration2To3())
        migrations.add(AutoMigration3To4())
        migrations.add(AutoMigration4To5())
        migrations.add(AutoMigration5To6())
        migrations.add(AutoMigration6To7())
        migrations.add(AutoMigration7To8())
        migrations.add(AutoMigration8To9())
        migrations.add(AutoMigration9To10())
        migrations.add(AutoMigration10To11())
        migrations.add(AutoMigration11To12())
        migrations.add(AutoMigration12To13())
        // A new schema version needs a matching step added here, the version in createOpenHelper
        // raised, and both identity hash strings updated together.
        migrations.add(AutoMigration13To14())
        return migrations
    }

    /**
     * No auto migration here requires a spec object, so the set is empty.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out Any>> {
        return hashSetOf()
    }

    /**
     * Maps each of the nineteen DAO interfaces to the type converters it requires. Every list is
     * empty, so none of them requires a converter.
     */
    override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
        val map: MutableMap<Class<out Any>, List<Class<out Any>>> = HashMap()
        map[ProductPresetDao::class.java] = Collections.emptyList()
        map[TripDao::class.java] = Collections.emptyList()
        map[LogMessageDao::class.java] = Collections.emptyList()
        map[LocationDao::class.java] = Collections.emptyList()
        map[ProductDao::class.java] = Collections.emptyList()
        map[CreditDao::class.java] = Collections.emptyList()
        map[HtaccessDao::class.java] = Collections.emptyList()
        map[ResourceDao::class.java] = Collections.emptyList()
        map[TConnectServerDao::class.java] = Collections.emptyList()
        map[CustomerStorageDao::class.java] = Collections.emptyList()
        map[TicketUserDao::class.java] = Collections.emptyList()
        map[HolidayDao::class.java] = Collections.emptyList()
        map[SemesterDao::class.java] = Collections.emptyList()
        map[MessagesDao::class.java] = Collections.emptyList()
        map[TicketMetaDao::class.java] = Collections.emptyList()
        map[InvocationDao::class.java] = Collections.emptyList()
        map[TicketDao::class.java] = Collections.emptyList()
        map[TopSellerDao::class.java] = Collections.emptyList()
        map[FavoriteDao::class.java] = Collections.emptyList()
        return map
    }

    /**
     * Returns the single InvocationDaoImpl for this database, creating it on first use with
     * double-checked locking.
     */
    override fun invocationDao(): InvocationDao {
        // Fast path without a lock: once the field is set, later calls return it at once.
        _invocationDao?.let { return it }
        // Locking on this object serializes creation with the other eighteen DAO accessors, which
        // lock the same object.
        synchronized(this) {
            // Checked again under the lock, because another thread may have created the DAO
            // between the unlocked read and entering the block. Without this check, two instances
            // could be built and one of them lost.
            if (_invocationDao == null) {
                _invocationDao = InvocationDaoImpl(this)
            }
            // Non-null here, since the field was set inside this block or before it, and nothing
            // in this class resets it to null.
            return _invocationDao!!
        }
    }

    /**
     * Same double-checked creation as invocationDao; the LocationDaoImpl is built once and cached
     * in _locationDao.
     */
    override fun locationDao(): LocationDao {
        _locationDao?.let { return it }
        synchronized(this) {
            if (_locationDao == null) {
                _locationDao = LocationDaoImpl(this)
            }
            return _locationDao!!
        }
    }

    /**
     * Builds one CreditDaoImpl per database object on first call, guarded by the shared lock on
     * this.
     */
    override fun creditDao(): CreditDao {
        _creditDao?.let { return it }
        synchronized(this) {
            if (_creditDao == null) {
                _creditDao = CreditDaoImpl(this)
            }
            return _creditDao!!
        }
    }

    /**
     * Returns the cached ResourceDaoImpl, or builds it under the lock on the first call.
     */
    override fun resourceDao(): ResourceDao {
        _resourceDao?.let { return it }
        synchronized(this) {
            if (_resourceDao == null) {
                _resourceDao = ResourceDaoImpl(this)
            }
            return _resourceDao!!
        }
    }

    /**
     * Lazily creates the SemesterDaoImpl once. Concurrent first callers all receive the same
     * instance, because of the recheck inside the lock.
     */
    override fun semesterDao(): SemesterDao {
        _semesterDao?.let { return it }
        synchronized(this) {
            if (_semesterDao == null) {
                _semesterDao = SemesterDaoImpl(this)
            }
            return _semesterDao!!
        }
    }

    /**
     * Returns the one HtaccessDaoImpl bound to this database, created on first use.
     */
    override fun htaccessDao(): HtaccessDao {
        _htaccessDao?.let { return it }
        synchronized(this) {
            if (_htaccessDao == null) {
                _htaccessDao = HtaccessDaoImpl(this)
            }
            return _htaccessDao!!
        }
    }

    /**
     * Lazily creates the FavoriteDaoImpl with the same unlocked read, lock and recheck sequence as
     * the other accessors.
     */
    override fun favoriteDao(): FavoriteDao {
        _favoriteDao?.let { return it }
        synchronized(this) {
            if (_favoriteDao == null) {
                _favoriteDao = FavoriteDaoImpl(this)
            }
            return _favoriteDao!!
        }
    }

    /**
     * Returns the cached TopSellerDaoImpl; the first call builds it while holding the lock on
     * this.
     */
    override fun topSellerDao(): TopSellerDao {
        _topSellerDao?.let { return it }
        synchronized(this) {
            if (_topSellerDao == null) {
                _topSellerDao = TopSellerDaoImpl(this)
            }
            return _topSellerDao!!
        }
    }

    /**
     * Creates the TicketUserDaoImpl at most once per database object and caches it in the volatile
     * field.
     */
    override fun ticketUserDao(): TicketUserDao {
        _ticketUserDao?.let { return it }
        synchronized(this) {
            if (_ticketUserDao == null) {
                _ticketUserDao = TicketUserDaoImpl(this)
            }
            return _ticketUserDao!!
        }
    }

    /**
     * Returns the one TicketMetaDaoImpl, building it under the lock if the fast-path read finds
     * null.
     */
    override fun ticketMetaDao(): TicketMetaDao {
        _ticketMetaDao?.let { return it }
        synchronized(this) {
            if (_ticketMetaDao == null) {
                _ticketMetaDao = TicketMetaDaoImpl(this)
            }
            return _ticketMetaDao!!
        }
    }

    /**
     * Lazily creates the TicketDaoImpl. Later calls take the unlocked path and return the cached
     * object.
     */
    override fun ticketDao(): TicketDao {
        _ticketDao?.let { return it }
        synchronized(this) {
            if (_ticketDao == null) {
                _ticketDao = TicketDaoImpl(this)
            }
            return _ticketDao!!
        }
    }

    /**
     * Returns the cached LogMessageDaoImpl, created on first call with the double-checked pattern.
     */
    override fun logMessageDao(): LogMessageDao {
        _logMessageDao?.let { return it }
        synchronized(this) {
            if (_logMessageDao == null) {
                _logMessageDao = LogMessageDaoImpl(this)
            }
            return _logMessageDao!!
        }
    }

    /**
     * Builds the MessagesDaoImpl once per database object; the recheck inside the lock stops a
     * second instance being made.
     */
    override fun messagesDao(): MessagesDao {
        _messagesDao?.let { return it }
        synchronized(this) {
            if (_messagesDao == null) {
                _messagesDao = MessagesDaoImpl(this)
            }
            return _messagesDao!!
        }
    }

    /**
     * Returns the one HolidayDaoImpl bound to this database, created lazily under the shared lock.
     */
    override fun holidayDao(): HolidayDao {
        _holidayDao?.let { return it }
        synchronized(this) {
            if (_holidayDao == null) {
                _holidayDao = HolidayDaoImpl(this)
            }
            return _holidayDao!!
        }
    }

    /**
     * Lazily creates the ProductDaoImpl and keeps it in _productDao for every later call.
     */
    override fun productDao(): ProductDao {
        _productDao?.let { return it }
        synchronized(this) {
            if (_productDao == null) {
                _productDao = ProductDaoImpl(this)
            }
            return _productDao!!
        }
    }

    /**
     * Returns the cached TripDaoImpl, or builds it under the lock on first use.
     */
    override fun tripDao(): TripDao {
        _tripDao?.let { return it }
        synchronized(this) {
            if (_tripDao == null) {
                _tripDao = TripDaoImpl(this)
            }
            return _tripDao!!
        }
    }

    /**
     * Creates the ProductPresetDaoImpl once. Concurrent first callers get the same instance
     * because of the recheck under the lock.
     */
    override fun productPresetDao(): ProductPresetDao {
        _productPresetDao?.let { return it }
        synchronized(this) {
            if (_productPresetDao == null) {
                _productPresetDao = ProductPresetDaoImpl(this)
            }
            return _productPresetDao!!
        }
    }

    /**
     * Returns the single TConnectServerDaoImpl for this database, built lazily with the same
     * locking as the other accessors.
     */
    override fun tConnectServerDao(): TConnectServerDao {
        _tConnectServerDao?.let { return it }
        synchronized(this) {
            if (_tConnectServerDao == null) {
                _tConnectServerDao = TConnectServerDaoImpl(this)
            }
            return _tConnectServerDao!!
        }
    }

    /**
     * The last of the nineteen accessors: it lazily builds the CustomerStorageDaoImpl and caches
     * it, so all callers share one instance.
     */
    override fun customerStorageDao(): CustomerStorageDao {
        _customerStorageDao?.let { return it }
        synchronized(this) {
            if (_customerStorageDao == null) {
                _customerStorageDao = CustomerStorageDaoImpl(this)
            }
            return _customerStorageDao!!
        }
    }

}
