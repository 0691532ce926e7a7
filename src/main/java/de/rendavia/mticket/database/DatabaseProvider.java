/*
 * Builds and evolves the app's single SQLite schema through Android's SQLiteOpenHelper, and hands
 * out one shared helper per process. On a fresh install, onCreate calls one createTable helper per
 * table. On an older stored version, onUpgrade enters a fall-through switch at that version and
 * applies every later step in order. Most upgrade steps read the live columns through
 * getTableColumns and alter only what is missing, so they do nothing when an earlier step already
 * built the table in its current form. Some steps also empty product data and remove stored
 * preference values through the application context captured by getInstance. A newer stored
 * version, an unrecognised old one, or any SQLException during upgrade drops every trigger and
 * table, rebuilds through onCreate, and sets the flag read by hasDatabaseStructureChanged.
 */
package de.rendavia.mticket.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorite.EmptyProductIdentifier;
import de.rendavia.mticket.peer.storage.StorageDao;
import de.rendavia.mticket.persistence.DatabaseLogger;
import de.rendavia.mticket.persistence.general.HolidayTable;
import de.rendavia.mticket.persistence.general.HtaccessEntryQuery;
import de.rendavia.mticket.persistence.general.MessageRepository.MessageColumn;
import de.rendavia.mticket.persistence.general.ReminderRepository.ReminderColumn;
import de.rendavia.mticket.persistence.general.SemesterRepository.SemesterColumn;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.favorites.FavoriteTable.FavoriteColumn;
import de.rendavia.mticket.favorites.PersonalTopSellerTable;
import de.rendavia.mticket.favorites.PersonalTopSellerTable.PersonalTopSellerColumn;
import de.rendavia.mticket.favorites.ProductDao.ProductColumn;
import de.rendavia.mticket.favorites.ProductPresetDao.ProductPresetColumn;
import de.rendavia.mticket.storage.backendkey.TicketRepository.TicketMetaColumn;
import de.rendavia.mticket.storage.backendkey.TicketPeer.TicketColumn;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Process-wide open helper for the mTicket.db file. The constructor is private, so getInstance is
 * the only way to obtain it.
 */
public class DatabaseProvider extends SQLiteOpenHelper {

	public static final int ID_NONE = -1;

	private static final String TAG = "DatabaseProvider";

	private static final String DATABASE_NAME = "mTicket.db";
	/**
	 * Stored schema version. SQLiteOpenHelper compares it with the version saved in the file to
	 * choose onCreate, onUpgrade or onDowngrade. If it is raised, onUpgrade needs a case for the
	 * previous value; otherwise a database at that value falls into the default branch and is
	 * rebuilt from scratch.
	 */
	private static final int DATABASE_VERSION = 51;

	private static final String TABLE_NAME_BLOCK = "layout_block";
    private static final String TABLE_NAME_FIELD = "layout_field";

    /**
     * Lazily built singleton, created and read under the class lock in getInstance.
     */
    private static DatabaseProvider sInstance;
    /**
     * Application context saved by the first getInstance call; upgrade steps read it to remove
     * preference values. It is held weakly, so get() yields null once the context has been
     * collected.
     */
    private static WeakReference<Context> sContext;

	/**
	 * Set to true by onUpgrade and onDowngrade and never reset in this class, so it stays true for
	 * the rest of the process once any schema change has run.
	 */
	private static boolean sDatabaseChanged;

	/**
	 * Passing a null CursorFactory makes the platform use its default cursor implementation.
	 */
	private DatabaseProvider(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Rebuilds the product, widgetitem, personal_top_seller and credit tables with their current
	 * definitions, and discards all their rows. The two preference keys are removed first, so no
	 * stored manifest sync marker or product hash outlives the dropped product rows. The recreated
	 * product table already has every current column, so the later product column steps in
	 * onUpgrade find nothing missing and skip their ALTER statements.
	 */
	private static void addProductIdentifier(final SQLiteDatabase db) {
		MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
		MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);
		db.delete("product", null, null);
		db.delete("widgetitem", null, null);
		db.delete("personal_top_seller", null, null);
		db.delete("credit", null, null);
		db.execSQL("DROP TABLE product");
		db.execSQL("DROP TABLE widgetitem");
		db.execSQL("DROP TABLE personal_top_seller");
		db.execSQL("DROP TABLE credit");
		createTableProduct(db);
		createTableAppWidgetItem(db);
		createTablePersonalTopSeller(db);
		createTableCredit(db);
	}

	/**
	 * Only _ID has a declared type. The other columns are typeless, which SQLite accepts; each
	 * value is stored with whatever type it is given.
	 */
	private static void createTableAppWidgetItem(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE widgetitem (_ID INTEGER PRIMARY KEY, position, type, state, title, subtitle, object_identifier, price, locname, data)");
	}

	private static void createTableCredit(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE credit (_ID INTEGER PRIMARY KEY, backend TEXT, product_identifier TEXT, name TEXT, credit_text TEXT, desc TEXT)");
	}

	/**
	 * The product identifier column is NOT NULL, so every insert into favorite must supply it.
	 * updateProductIdentifierInFavorites calls this to create the new table after renaming the old
	 * one, and fills that column for each migrated row.
	 */
	private static void createTableFavorite(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE favorite( ");
		builder.append(FavoriteTable.idColumn).append(" INTEGER PRIMARY KEY, ").append(FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName)
				.append(" TEXT, ").append(FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName).append(" INTEGER, ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName).append(" TEXT, ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName).append(" TEXT NOT NULL, ")
				.append(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName).append(" TEXT, ")
				.append(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName).append(" TEXT, ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName).append(" TEXT, ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName).append(" TEXT, ")
				.append(FavoriteTable.FavoriteColumn.NEXT_ACTION_TYPE.columnName).append(" TEXT, ")
				.append(FavoriteTable.FavoriteColumn.NEXT_ACTION.columnName).append(" TEXT ");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	private static void createTableHoliday(final SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE holidays( ");
		builder.append("holidays_id INTEGER PRIMARY KEY, ");
		builder.append(HolidayTable.HolidayColumn.HOLIDAYS.columnName).append(" TEXT);");
		db.execSQL(builder.toString());
	}

	/**
	 * Each row holds a protocol, host, integer port and realm, together with the username and
	 * password stored for them.
	 */
	private static void createTableHtaccessStorage(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE htaccess_storage( ");
		builder.append(HtaccessEntryQuery.idColumn).append(" INTEGER PRIMARY KEY, ").append(HtaccessEntryQuery.HtaccessColumn.PROTOCOL.columnName)
				.append(" TEXT, ").append(HtaccessEntryQuery.HtaccessColumn.PORT.columnName).append(" INTEGER, ")
				.append(HtaccessEntryQuery.HtaccessColumn.HOST.columnName).append(" TEXT, ")
				.append(HtaccessEntryQuery.HtaccessColumn.REALM.columnName).append(" TEXT, ")
				.append(HtaccessEntryQuery.HtaccessColumn.USERNAME.columnName).append(" TEXT, ")
				.append(HtaccessEntryQuery.HtaccessColumn.PASSWORD.columnName).append(" TEXT ");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	private static void createTableInvocation(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE invocation (_ID INTEGER PRIMARY KEY, time INTEGER, type INTEGER, kind INTEGER, method TEXT, args TEXT, result TEXT, exception TEXT)");
	}

	/**
	 * Keyed by a text id, so inserting an id that already exists conflicts instead of adding a
	 * second row. Older databases receive the backend column through
	 * upgradeTableLocationAddBackendColumn.
	 */
	private static void createTableLocation(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE location (id TEXT PRIMARY KEY, type INTEGER, name TEXT, region TEXT, complete_name TEXT, lat REAL, lon REAL, time INTEGER, backend TEXT);");
	}

	private static void createTableLogMessages(final SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE log_messages( ");
		builder.append(DatabaseLogger.idColumn).append(" INTEGER PRIMARY KEY, ")
				.append(DatabaseLogger.LogMessageColumn.BACKEND_KEY.columnName).append(" TEXT, ")
				.append(DatabaseLogger.LogMessageColumn.MESSAGE_CODE.columnName).append(" TEXT, ")
				.append(DatabaseLogger.LogMessageColumn.MESSAGE.columnName).append(" TEXT, ")
				.append(DatabaseLogger.LogMessageColumn.DATE.columnName).append(" TEXT, ")
				.append(DatabaseLogger.LogMessageColumn.PARAMS.columnName).append(" TEXT, ")
				.append(DatabaseLogger.LogMessageColumn.ERRORCOUNT.columnName).append(" INTEGER, ")
				.append(DatabaseLogger.LogMessageColumn.RETRYDATE.columnName).append(" INTEGER ");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	private static void createTableMessage(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE message (");
		builder.append(MessageColumn.ID.columnName).append(" TEXT PRIMARY KEY, ");
		// Double quotes keep these two column names usable even where they are reserved words in
		// SQL.
		builder.append('"').append(MessageColumn.FROM.columnName).append("\" INTEGER, ");
		builder.append('"').append(MessageColumn.TO.columnName).append("\" INTEGER, ");
		builder.append(MessageColumn.TYPE.columnName).append(" TEXT, ");
		builder.append(MessageColumn.INTERVAL.columnName).append(" TEXT, ");
		builder.append(MessageColumn.TITLE.columnName).append(" TEXT, ");
		builder.append(MessageColumn.CONTENT.columnName).append(" TEXT, ");
		builder.append(MessageColumn.ACTIONS.columnName).append(" TEXT);");

		db.execSQL(builder.toString());
	}

	/**
	 * One row per text id, recording when it was last shown or cancelled, in which session, and an
	 * integer never-show-again flag.
	 */
	private static void createTableMessageHistory(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE message_history (");
		builder.append(ReminderColumn.ID.columnName).append(" TEXT PRIMARY KEY, ");
		builder.append(ReminderColumn.LAST_SHOWN_DATE.columnName).append(" INTEGER, ");
		builder.append(ReminderColumn.LAST_SHOWN_SESSION_ID.columnName).append(" TEXT, ");
		builder.append(ReminderColumn.LAST_CANCEL_DATE.columnName).append(" INTEGER, ");
		builder.append(ReminderColumn.LAST_CANCEL_SESSION_ID.columnName).append(" TEXT, ");
		builder.append(ReminderColumn.NEVER_SHOW_AGAIN.columnName).append(" INTEGER);");

		db.execSQL(builder.toString());
	}

	/**
	 * Favorite-like shape, plus customer code, parameters, a parameters hash and a weight; the
	 * product identifier is NOT NULL. addProductIdentifier recreates this table wholesale, and
	 * onUpgrade adds it for databases older than version 35.
	 */
	private static void createTablePersonalTopSeller(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE personal_top_seller( ");
		builder.append(PersonalTopSellerTable.idColumn).append(" INTEGER PRIMARY KEY, ").append(PersonalTopSellerColumn.BACKEND_KEY.columnName)
				.append(" TEXT, ").append(PersonalTopSellerColumn.CUSTOMER_CODE.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ORDER.columnName).append(" INTEGER, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_NAME.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName).append(" TEXT NOT NULL, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_TICKET_DESCRIPTION.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS_HASH.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.NEXT_ACTION_TYPE.columnName).append(" TEXT, ")
				.append(PersonalTopSellerColumn.NEXT_ACTION.columnName).append(" TEXT ");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	/**
	 * The primary key is the text product_identifier, so there is one row per identifier. This is
	 * the full current column set: a database that passes through addProductIdentifier gets this
	 * exact table, which turns the later column-adding steps into no-ops.
	 */
	private static void createTableProduct(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE product(");
		builder.append(" ").append("product_identifier").append(" TEXT PRIMARY KEY, ")
				.append(ProductColumn.TICKET_NAME.columnName).append(" TEXT, ").append(ProductColumn.TICKET_MATCHING_NAME.columnName)
				.append(" TEXT, ").append(ProductColumn.TICKET_DESCRIPTION.columnName).append(" TEXT, ")
				.append(ProductColumn.TICKET_DESCRIPTION_HTML.columnName).append(" TEXT, ").append(ProductColumn.VU_NAME.columnName)
				.append(" TEXT, ").append(ProductColumn.VU_ROLE.columnName).append(" TEXT, ")
				.append(ProductColumn.SORT_ORDER.columnName).append(" INTEGER, ").append(ProductColumn.VISIBLE.columnName)
				.append(" INTEGER, ").append(ProductColumn.SALE_DATE_FROM.columnName).append(" INTEGER, ")
				.append(ProductColumn.SALE_DATE_TO.columnName).append(" INTEGER, ").append(ProductColumn.ANONYMOUS.columnName)
				.append(" INTEGER, ").append(ProductColumn.IS_UNSALEABLE.columnName).append(" INTEGER, ")
				.append(ProductColumn.INSTANTLY_VALIDITY_HINT.columnName).append(" TEXT, ")
				.append(ProductColumn.DIVERGENT_PRICE_HINT.columnName).append(" TEXT, ")
				.append(ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName).append(" INTEGER, ")
				.append(ProductColumn.VISIBLE_IN_PRODUCTLIST.columnName).append(" INTEGER, ")
				.append(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName).append(" INTEGER, ")
				.append(ProductColumn.EXTERNAL_ID.columnName).append(" TEXT, ")
				.append(ProductColumn.PROCESS_CHANGE_RELATION.columnName).append(" TEXT, ")
				.append(ProductColumn.STORABLE_AS_FAVORITE.columnName).append(" INTEGER, ")
				.append(ProductColumn.NEEDS_AUTHENTICATION.columnName).append(" INTEGER, ")
				.append(ProductColumn.SEMESTER_TYPE.columnName).append(" INTEGER, ")
				.append(ProductColumn.TOP_SELLER.columnName).append(" INTEGER, ")
				.append(ProductColumn.TOP_SELLER_SORT_ORDER.columnName).append(" INTEGER, ")
				.append(ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName).append(" TEXT, ")
				.append(ProductColumn.STARTING_PRICE.columnName).append(" TEXT,")
				.append(ProductColumn.CURRENCY.columnName).append(" TEXT, ").append(ProductColumn.BLOCKS.columnName)
				.append(" TEXT, ").append(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName).append(" INTEGER, ")
                .append(ProductColumn.NEXT_ACTION.columnName).append(" TEXT, ")
                .append(ProductColumn.MASTER_TYPE.columnName).append(" TEXT);");
		db.execSQL(builder.toString());
	}

	/**
	 * Maps a text identifier to a serialized cart product held in one TEXT column.
	 */
	private static void createTableProductPresets(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE product_presets").append(" (");
		builder.append(ProductPresetColumn.IDENTIFIER.columnName).append(" TEXT PRIMARY KEY, ");
		builder.append(ProductPresetColumn.CART_PRODUCT.columnName).append(" TEXT)");
		db.execSQL(builder.toString());
	}

	/**
	 * The composite UNIQUE constraint allows one row per backend and identifier pair. A second
	 * plain insert for the same pair fails.
	 */
	private static void createTableResource(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE resource (backend TEXT, identifier TEXT, hash TEXT, mimetype TEXT, size INTEGER, url TEXT, UNIQUE (backend, identifier))");
	}

	/**
	 * One hash per backend, with the backend as the primary key.
	 */
	private static void createTableResourceHash(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE resource_hash (backend TEXT PRIMARY KEY, hash TEXT)");
	}

	/**
	 * NAME is declared VARCHAR(255), which SQLite treats as TEXT without enforcing the length.
	 * BEGIN and END are INTEGER columns.
	 */
	private static void createTableSemester(final SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE semester( ");
		builder.append("semester_id").append(" INTEGER PRIMARY KEY, ");
		builder.append(SemesterColumn.SEMESTER_TYPE.columnName).append(" INTEGER, ");
		builder.append(SemesterColumn.NAME.columnName).append(" VARCHAR(255), ");
		builder.append(SemesterColumn.BEGIN.columnName).append(" INTEGER, ");
		builder.append(SemesterColumn.END.columnName).append(" INTEGER);");
		db.execSQL(builder.toString());
	}

    /**
     * Text id key with a name, a key, a value and an integer update time. Existing databases
     * receive this table at case 49 of onUpgrade.
     */
    private void createTableStorage(final SQLiteDatabase db) {
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE storage (");
        builder.append(StorageDao.Column.ID.columnName).append(" TEXT PRIMARY KEY, ");
        builder.append(StorageDao.Column.STORAGE_NAME.columnName).append(" TEXT, ");
        builder.append(StorageDao.Column.STORAGE_KEY.columnName).append(" TEXT, ");
        builder.append(StorageDao.Column.STORAGE_VALUE.columnName).append(" TEXT, ");
        builder.append(StorageDao.Column.STORAGE_UPDATED_AT.columnName).append(" INTEGER ");
        builder.append(");");
        db.execSQL(builder.toString());
    }

	/**
	 * _ID is declared int rather than INTEGER, so SQLite does not make it an alias of the rowid
	 * and gives it no automatic value. UNIQUE (backend, server_id) allows one row per server per
	 * backend. The error and registration columns are already included here.
	 */
	private static void createTableTConnectServers(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tconnect_server (_ID int PRIMARY KEY, backend, server_id, label, auth_uri, done_uri, registration_done_uri, request_code_param, request_error_param, request_error_desc_param, logo_ident, UNIQUE (backend, server_id))");
	}

	private static void createTableTicket(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ticket( ");
		builder.append(TicketColumn.TICKET_ID.columnName).append(" TEXT PRIMARY KEY, ").append(TicketColumn.PURCHASE_ID.columnName)
				.append(" TEXT NOT NULL, ").append(TicketColumn.BACKEND_KEY.columnName).append(" TEXT NOT NULL, ")
				.append(TicketColumn.META.columnName).append(" TEXT, ").append(TicketColumn.META_SIGNATURE.columnName)
				.append(" TEXT, ").append(TicketColumn.TEMPLATE.columnName).append(" TEXT, ")
				.append(TicketColumn.TEMPLATE_SIGNATURE.columnName).append(" TEXT, ").append(TicketColumn.CERTIFICATE.columnName)
				.append(" TEXT, ").append(TicketColumn.AZTEC_CONTENT.columnName).append(" TEXT, ");
		// ticket_meta references this pair of columns as a composite foreign key. SQLite requires
		// the parent columns of a foreign key to be unique, and this UNIQUE constraint provides
		// that.
		builder.append("UNIQUE (").append(TicketColumn.PURCHASE_ID.columnName).append(", ").append(TicketColumn.BACKEND_KEY.columnName)
				.append(")");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	private static void createTableTicketMeta(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ticket_meta( ");
		builder.append(TicketMetaColumn.META_ID.columnName).append(" TEXT PRIMARY KEY, ")
				.append(TicketMetaColumn.PURCHASE_ID.columnName).append(" TEXT NOT NULL, ")
				.append(TicketMetaColumn.BACKEND_KEY.columnName).append(" TEXT NOT NULL, ")
				.append(TicketMetaColumn.TITLE.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.DESCRIPTION.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.ANONYMOUS.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.CUSTOMER_CODE.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.VU_NAME.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.VU_ROLE.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.VALIDITY_BEGIN.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.VALIDITY_END.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.DISPLAY_VALID_END.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.VALID_DATETIME_STRING.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.HAS_TEMPLATE.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.PURCHASE_DATETIME.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.DISTRIBUTION_METHOD.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.PARAMETERS.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.NEXT_ACTIONS.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.MASTER_TYPE.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.PRICE.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.VAT.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.CURRENCY.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.DEVICE_IDENTIFIER.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.ACTIVATION.columnName).append(" TEXT, ")
				.append(TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN.columnName).append(" INTEGER, ")
				.append(TicketMetaColumn.RETURN_TRIP_VALIDITY_END.columnName).append(" INTEGER, ");

		// Deleting or re-keying a ticket row deletes or updates its matching ticket_meta rows.
		// This happens only on connections where foreign keys are enabled, as onConfigure and
		// onOpen arrange.
		builder.append("FOREIGN KEY (").append(TicketMetaColumn.PURCHASE_ID.columnName).append(", ").append(TicketMetaColumn.BACKEND_KEY.columnName).append(")")
				.append(" REFERENCES ").append("ticket(")
				.append(TicketColumn.PURCHASE_ID.columnName).append(", ").append(TicketColumn.BACKEND_KEY.columnName).append(")")
				.append(" ON UPDATE CASCADE ON DELETE CASCADE");

		builder.append(");");
		db.execSQL(builder.toString());
	}

	/**
	 * AUTOINCREMENT makes SQLite keep the sqlite_sequence table, which getTableNames leaves out of
	 * the list of tables to drop.
	 */
	private static void createTableTicketUser(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ticketuser (_ID INTEGER PRIMARY KEY AUTOINCREMENT, backend_key TEXT, first_name TEXT, last_name TEXT, birthday INTEGER, icon BLOB, data TEXT)");
	}

	private static void createTableWidget(final SQLiteDatabase db) {
		// widget_id is a typeless primary key, so it acts as a unique key and not as the rowid.
		db.execSQL("CREATE TABLE appwidget (widget_id PRIMARY KEY, width, height, type)");
	}

	/**
	 * Drops every user table, in the reversed sqlite_master order produced by getTableNames.
	 */
	private static void dropAllTables(final SQLiteDatabase db) {
		final List<String> names = getTableNames(db);
		dropTables(db, names);
	}

	private static void dropAllTriggers(final SQLiteDatabase db) {
		// Collects and drops every trigger; the rebuild paths call this before dropAllTables.
		final List<String> names = getTriggerNames(db);
		dropTriggers(db, names);
	}

	/**
	 * Uses IF EXISTS, so names that are already gone, such as the category tables on a database
	 * that never had them, are skipped without an error.
	 */
	@SuppressLint("NewApi")
	private static void dropTables(final SQLiteDatabase db, final List<String> names) {
		for (final String name : names) {
			db.execSQL("DROP TABLE IF EXISTS " + name);
		}
	}

	/**
	 * IF EXISTS lets the same trigger name be dropped twice without an error, as happens with
	 * fk_insert_favorite_favorite_product_id at cases 40 and 44.
	 */
	private static void dropTriggers(final SQLiteDatabase db, final List<String> names) {
		for (final String name : names) {
			db.execSQL("DROP TRIGGER IF EXISTS " + name);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance. Only the first caller's
	 * context is used, reduced to its application context before it is stored; later calls with
	 * other contexts get the same helper back unchanged.
	 */
	public static synchronized DatabaseProvider getInstance(final Context context) {
		if (sInstance == null) {
            sContext = new WeakReference<>(context.getApplicationContext());
			sInstance = new DatabaseProvider(sContext.get());
		}
		return sInstance;
	}

	public static List<String> getTableColumns(final SQLiteDatabase db, final String tableName) {
		final List<String> columns = new ArrayList<String>();
		Cursor c = null;
		try {
			c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			while (c.moveToNext()) {
				columns.add(c.getString(c.getColumnIndex("name")));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return columns;
	}

	private static List<String> getTableNames(final SQLiteDatabase db) {
		final List<String> names = new ArrayList<String>();
		Cursor c = null;
		try {
			final String statement = "SELECT name FROM sqlite_master WHERE type='table'";
			c = db.rawQuery(statement, null);
			while (c.moveToNext()) {
				final String name = c.getString(c.getColumnIndex("name"));
				names.add(name);
			}
			// Android keeps android_metadata, and SQLite keeps sqlite_sequence for AUTOINCREMENT.
			// Both are internal, so they are taken out of the list before any drop.
			names.remove("android_metadata");
			names.remove("sqlite_sequence");
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Reversing after the cursor closes makes the drops run in the opposite order to the
		// sqlite_master listing.
		Collections.reverse(names);
		return names;
	}

	/**
	 * No system trigger names need filtering here, unlike the table list; the list is returned in
	 * query order.
	 */
	private static List<String> getTriggerNames(final SQLiteDatabase db) {
		final List<String> names = new ArrayList<String>();
		Cursor c = null;
		try {
			final String statement = "SELECT name FROM sqlite_master WHERE type='trigger'";
			c = db.rawQuery(statement, null);
			while (c.moveToNext()) {
				final String name = c.getString(c.getColumnIndex("name"));
				names.add(name);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return names;
	}

	/**
	 * True once onUpgrade or onDowngrade has run in this process.
	 */
	public static boolean hasDatabaseStructureChanged() {
		return sDatabaseChanged;
	}

	/**
	 * Rebuilds favorite so that its old numeric product id becomes a text product identifier. It
	 * drops the trigger on the old column, renames the table, recreates it with
	 * createTableFavorite, copies each old row with converted values, and finally drops the old
	 * table. Columns left out of the select, such as next action type and next action, stay null
	 * in the copied rows.
	 */
	private static void updateProductIdentifierInFavorites(final SQLiteDatabase db) {
		// Removed before the rename, because a trigger moves with its table and would otherwise
		// stay bound to favorite_old.
		db.execSQL("DROP TRIGGER IF EXISTS fk_insert_favorite_favorite_product_id");
		db.execSQL("ALTER TABLE favorite RENAME TO favorite_old");
		createTableFavorite(db);
		final StringBuilder sb = new StringBuilder();
		sb.append("SELECT ").append(FavoriteTable.FavoriteColumn.FAVORITE_ID.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_ID_OLD.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName).append(", ")
				.append(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName).append(" ");
		sb.append("FROM favorite_old");
		final Cursor c = db.rawQuery(sb.toString(), null);
		final ContentValues values = new ContentValues();
		while (c.moveToNext()) {
			values.clear();
			// The old integer id is wrapped in an EmptyProductIdentifier with prefix TICKeos and
			// suffix tickeos. That object's getIdentifier() result becomes the value of the new
			// NOT NULL identifier column.
			final int id = c.getInt(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_ID_OLD.columnName));
			final EmptyProductIdentifier identifier = new EmptyProductIdentifier(id);
			identifier.setPrefix("TICKeos");
			identifier.setSuffix("tickeos");
			final String fieldValues = c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName));
			// String.valueOf turns a null column into the text null, which Gson parses to a null
			// CartProduct. That row then keeps its original, null, field values.
			final CartProduct cartProduct = GsonProvider.getGson().fromJson(String.valueOf(fieldValues), CartProduct.class);
			if (cartProduct != null) {
				// The top-level cart product gets an identifier built from its own product id, not
				// the prefixed one written to the favorite column.
				cartProduct.setProductIdentifier(new EmptyProductIdentifier(cartProduct.getProductId()));
			}
			final JsonObject subproducts = cartProduct != null ? cartProduct.getSubproducts() : null;
			if (subproducts != null) {
				// Each subproduct value is parsed into a CartProduct, given an identifier from its
				// own product id, and serialized back into the same entry, so the JsonObject
				// changes in place.
				for (final Map.Entry<String, JsonElement> entry : subproducts.entrySet()) {
					final JsonElement value = entry.getValue();
					final CartProduct subCartProduct = GsonProvider.getGson().fromJson(value, CartProduct.class);
					if (subCartProduct != null) {
						subCartProduct.setProductIdentifier(new EmptyProductIdentifier(subCartProduct.getProductId()));
						entry.setValue(GsonProvider.getGson().toJsonTree(subCartProduct, CartProduct.class));
					}
				}
			}
			if (cartProduct != null) {
				// Reattaches the modified subproduct object before the cart product is serialized
				// into the field values column below.
				cartProduct.setSubproducts(subproducts);
			}
			values.put(FavoriteTable.FavoriteColumn.FAVORITE_ID.columnName,
					c.getInt(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_ID.columnName)));
			values.put(FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName,
					c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName)));
			values.put(FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName,
					c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName)));
			values.put(FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName,
					c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName)));
			values.put(FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName, identifier.getIdentifier());
			values.put(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName,
					c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName)));
			values.put(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName,
					c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName)));
			values.put(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName,
					cartProduct != null ? GsonProvider.getGson().toJson(cartProduct) : fieldValues);
			values.put(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName,
					c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName)));
			db.insert("favorite", null, values);
		}
		// Closing the cursor ends the read on favorite_old before that table is dropped.
		c.close();
		db.execSQL("DROP TABLE favorite_old");
	}

	/**
	 * Adds activation as TEXT and the two return-trip validity bounds as INTEGER. Each is added
	 * only if it is missing from the column list, which is read once at the start.
	 */
	private void updateTableBaseTicketMetaAddActivationAndReturnTripValidity(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "ticket_meta");
		if (!columns.contains(TicketMetaColumn.ACTIVATION.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("ticket_meta");
			sb.append(" ADD COLUMN ");
			sb.append(TicketMetaColumn.ACTIVATION.columnName);
			sb.append(" TEXT;");

			db.execSQL(sb.toString());
		}

		if (!columns.contains(TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("ticket_meta");
			sb.append(" ADD COLUMN ");
			sb.append(TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN.columnName);
			sb.append(" INTEGER;");

			db.execSQL(sb.toString());
		}

		if (!columns.contains(TicketMetaColumn.RETURN_TRIP_VALIDITY_END.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("ticket_meta");
			sb.append(" ADD COLUMN ");
			sb.append(TicketMetaColumn.RETURN_TRIP_VALIDITY_END.columnName);
			sb.append(" INTEGER;");

			db.execSQL(sb.toString());
		}
	}

	/**
	 * When next actions is added, the stored last ticket sync value is removed too. If the column
	 * already exists, nothing happens, and the preference is left untouched.
	 */
	private void updateTableBaseTicketMetaAddNextActions(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "ticket_meta");
		if (!columns.contains(TicketMetaColumn.NEXT_ACTIONS.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("ticket_meta");
			sb.append(" ADD COLUMN ");
			sb.append(TicketMetaColumn.NEXT_ACTIONS.columnName);
			sb.append(" TEXT;");

			db.execSQL(sb.toString());

			MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_TICKET_SYNC);
		}
	}

	/**
	 * Adds next action type and next action independently. A favorite table recreated at case 40
	 * already has both, so both checks skip.
	 */
	private void updateTableFavoriteAddNextAction(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "favorite");
		if (!columns.contains(FavoriteColumn.NEXT_ACTION_TYPE.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("favorite");
			sb.append(" ADD COLUMN ");
			sb.append(FavoriteColumn.NEXT_ACTION_TYPE.columnName);
			sb.append(" TEXT;");

			db.execSQL(sb.toString());
		}
		if (!columns.contains(FavoriteColumn.NEXT_ACTION.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("favorite");
			sb.append(" ADD COLUMN ");
			sb.append(FavoriteColumn.NEXT_ACTION.columnName);
			sb.append(" TEXT;");

			db.execSQL(sb.toString());
		}
	}

	/**
	 * Adds the two next action columns only where missing. A table created at case 34 already has
	 * them.
	 */
	private void updateTablePersonalTopSellerAddNextAction(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "personal_top_seller");
		if (!columns.contains(PersonalTopSellerColumn.NEXT_ACTION_TYPE.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("personal_top_seller");
			sb.append(" ADD COLUMN ");
			sb.append(PersonalTopSellerColumn.NEXT_ACTION_TYPE.columnName);
			sb.append(" TEXT;");

			db.execSQL(sb.toString());
		}
		if (!columns.contains(PersonalTopSellerColumn.NEXT_ACTION.columnName)) {
			StringBuilder sb = new StringBuilder();

			sb.append("ALTER TABLE ");
			sb.append("personal_top_seller");
			sb.append(" ADD COLUMN ");
			sb.append(PersonalTopSellerColumn.NEXT_ACTION.columnName);
			sb.append(" TEXT;");

			db.execSQL(sb.toString());
		}
	}

	/**
	 * Only request_error_param is checked, and when it is missing both error columns are added
	 * together as typeless columns.
	 */
	private void upgradeTConnectServerErrorParameters(final SQLiteDatabase db) {
		final List<String> c = getTableColumns(db, "tconnect_server");
		if (!c.contains("request_error_param")) {
			db.execSQL("ALTER TABLE tconnect_server ADD COLUMN request_error_param");
			db.execSQL("ALTER TABLE tconnect_server ADD COLUMN request_error_desc_param");
		}
	}

	/**
	 * Each column is checked and added independently, so a table that already has one of them gets
	 * only the other.
	 */
	private static void upgradeTableFavoritesAddProductRefAndPath(final SQLiteDatabase db) {
		final List<String> c = getTableColumns(db, "favorite");
		if (!c.contains(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ").append("favorite").append(" ADD COLUMN ").append(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName)
					.append(" TEXT;");
			db.execSQL(sb.toString());
		}
		if (!c.contains(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ").append("favorite").append(" ADD COLUMN ").append(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName)
					.append(" TEXT;");
			db.execSQL(sb.toString());
		}
	}

	/**
	 * Once the column is added, every existing row holds null in it; the update fills those rows
	 * with the active backend's key. Nothing runs when the column already exists.
	 */
	private static void upgradeTableLocationAddBackendColumn(final SQLiteDatabase db) {
		final List<String> c = getTableColumns(db, "location");
		if (!c.contains("backend")) {
			db.execSQL("ALTER TABLE location ADD COLUMN backend TEXT;");
			final ContentValues cv = new ContentValues();
			cv.put("backend", BackendRegistry.getActiveBackend().getBackendKey());
			db.update("location", cv, "backend ISNULL", null);
		}
	}

	/**
	 * The ALTER prefix is built up front but executed only when the column is missing. In that
	 * case dataChanged is set, all product rows are deleted, and the last manifest sync value is
	 * removed.
	 */
	private static void upgradeTableProductAddColumPurchaseOnlyWithProductVoucher(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		boolean dataChanged = false;
		final StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("product");
		sb.append(" ADD COLUMN ");
		if (!columns.contains(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName)) {
			dataChanged = true;
			sb.append(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName);
			sb.append(" INTEGER;");
			db.execSQL(sb.toString());
		}
		if (dataChanged) {
			db.execSQL("DELETE FROM product");
			MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
		}
	}

	/**
	 * Adds the contingentation flag as an INTEGER column when missing; unlike the neighbouring
	 * product steps, it clears no rows or preferences.
	 */
	private void upgradeTableProductAddContingentationRequired(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		final StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("product");
		sb.append(" ADD COLUMN ");
		if (!columns.contains(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName)) {
			sb.append(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName);
			sb.append(" INTEGER;");
			db.execSQL(sb.toString());
		}
	}

	/**
	 * Product rows and the last manifest sync value are cleared before the column check. Every
	 * pass through this step therefore clears them, even when the column already exists.
	 */
	private void upgradeTableProductAddDivergentPriceHint(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		db.execSQL("DELETE FROM product");
		MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
		final StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("product");
		sb.append(" ADD COLUMN ");
		if (!columns.contains(ProductColumn.DIVERGENT_PRICE_HINT.columnName)) {
			sb.append(ProductColumn.DIVERGENT_PRICE_HINT.columnName);
			sb.append(" TEXT;");
			db.execSQL(sb.toString());
		}
	}

	/**
	 * Unconditionally clears product rows, the last manifest sync value and the product hash, then
	 * adds each missing column. The shared prefix is copied into a fresh builder for each
	 * statement, so the first column's name does not stay in the prefix used for the second.
	 */
	private void upgradeTableProductAddExternalIdAndProcessChangeRelation(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		db.execSQL("DELETE FROM product");
		MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
		MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);
		final StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("product");
		sb.append(" ADD COLUMN ");
		if (!columns.contains(ProductColumn.EXTERNAL_ID.columnName)) {
			final StringBuilder statement = new StringBuilder().append(sb);
			statement.append(ProductColumn.EXTERNAL_ID.columnName);
			statement.append(" TEXT;");
			db.execSQL(statement.toString());
		}
		if (!columns.contains(ProductColumn.PROCESS_CHANGE_RELATION.columnName)) {
			final StringBuilder statement = new StringBuilder().append(sb);
			statement.append(ProductColumn.PROCESS_CHANGE_RELATION.columnName);
			statement.append(" TEXT;");
			db.execSQL(statement.toString());
		}
	}

	/**
	 * Adds one TEXT column when missing, without touching existing rows.
	 */
	private void upgradeTableProductAddMasterType(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		final StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("product");
		sb.append(" ADD COLUMN ");
		if (!columns.contains(ProductColumn.MASTER_TYPE.columnName)) {
			sb.append(ProductColumn.MASTER_TYPE.columnName);
			sb.append(" TEXT;");
			db.execSQL(sb.toString());
		}
	}

	/**
	 * Product rows and both stored preference values are cleared only when this step actually adds
	 * the column.
	 */
	private static void upgradeTableProductAddNextAction(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		if (!columns.contains(ProductColumn.NEXT_ACTION.columnName)) {
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ");
			sb.append("product");
			sb.append(" ADD COLUMN ");
			sb.append(ProductColumn.NEXT_ACTION.columnName);
			sb.append(" TEXT;");
			db.execSQL(sb.toString());
			db.execSQL("DELETE FROM product");
			MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
			MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);
		}
	}

	/**
	 * Only STARTING_PRICE is checked. When it is missing, it and CURRENCY are both added as
	 * typeless columns, in two separate statements.
	 */
	private void upgradeTableProductAddStartingPrice(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		if (!columns.contains(ProductColumn.STARTING_PRICE.columnName)) {
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ");
			sb.append("product");
			sb.append(" ADD COLUMN ");
			sb.append(ProductColumn.STARTING_PRICE.columnName);
			db.execSQL(sb.toString());
			sb = new StringBuilder();
			sb.append("ALTER TABLE ");
			sb.append("product");
			sb.append(" ADD COLUMN ");
			sb.append(ProductColumn.CURRENCY.columnName);
			db.execSQL(sb.toString());
		}
	}

	/**
	 * As with next action, rows and preference values are cleared only on the run that adds the
	 * column.
	 */
	private static void upgradeTableProductAddTicketDescriptionHtml(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "product");
		if (!columns.contains(ProductColumn.TICKET_DESCRIPTION_HTML.columnName)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ");
			sb.append("product");
			sb.append(" ADD COLUMN ");
			sb.append(ProductColumn.TICKET_DESCRIPTION_HTML.columnName);
			sb.append(" TEXT;");
			db.execSQL(sb.toString());
			db.execSQL("DELETE FROM product");
			MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
			MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);
		}
	}

	/**
	 * Runs after the switch for every start version from 24 to 50, including 50, where no switch
	 * step runs. Tables made by createTableTConnectServers already have this column, so the check
	 * then skips.
	 */
	private static void upgradeTableTConnectServersAddRegistrationDoneUri(final SQLiteDatabase db) {
		final List<String> c = getTableColumns(db, "tconnect_server");
		if (!c.contains("registration_done_uri")) {
			db.execSQL("ALTER TABLE tconnect_server ADD COLUMN registration_done_uri TEXT;");
		}
	}

	/**
	 * Adds the device identifier as a typeless column when missing.
	 */
	private void upgradeTableTicketMetaColumnDeviceIdentifier(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "ticket_meta");
		if (!columns.contains(TicketMetaColumn.DEVICE_IDENTIFIER.columnName)) {
			db.execSQL("ALTER TABLE " + "ticket_meta" + " ADD COLUMN " + TicketMetaColumn.DEVICE_IDENTIFIER.columnName);
		}
	}

	private void upgradeTableTicketMetaColumnMastertype(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "ticket_meta");
		if (!columns.contains(TicketMetaColumn.MASTER_TYPE.columnName)) {
			db.execSQL("ALTER TABLE " + "ticket_meta" + " ADD COLUMN " + TicketMetaColumn.MASTER_TYPE.columnName);
		}
	}

	/**
	 * Price, vat and currency are each checked and added separately as typeless columns, so a
	 * table that already has some of them gets only the rest.
	 */
	private void upgradeTableTicketMetaPriceVatCurrency(final SQLiteDatabase db) {
		final List<String> columns = getTableColumns(db, "ticket_meta");
		if (!columns.contains(TicketMetaColumn.PRICE.columnName)) {
			db.execSQL("ALTER TABLE " + "ticket_meta" + " ADD COLUMN " + TicketMetaColumn.PRICE.columnName);
		}
		if (!columns.contains(TicketMetaColumn.VAT.columnName)) {
			db.execSQL("ALTER TABLE " + "ticket_meta" + " ADD COLUMN " + TicketMetaColumn.VAT.columnName);
		}
		if (!columns.contains(TicketMetaColumn.CURRENCY.columnName)) {
			db.execSQL("ALTER TABLE " + "ticket_meta" + " ADD COLUMN " + TicketMetaColumn.CURRENCY.columnName);
		}
	}

	/**
	 * Adds a TEXT backend key column to older ticketuser tables; existing rows keep null in it.
	 */
	private static void upgradeTableTicketUserAddBackendKey(final SQLiteDatabase db) {
		final List<String> c = getTableColumns(db, "ticketuser");
		if (!c.contains("backend_key")) {
			db.execSQL("ALTER TABLE ticketuser ADD COLUMN backend_key TEXT;");
		}
	}

	/**
	 * Synchronized on the shared helper, so threads open readable and writable handles one at a
	 * time.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	/**
	 * Runs on every open, before create, upgrade or downgrade. When the file's version is newer
	 * than this code's, foreign-key enforcement is turned off, so the downgrade path drops tables
	 * without checking ticket_meta's references; otherwise enforcement is turned on.
	 */
	@Override
	public void onConfigure(final SQLiteDatabase db) {
		super.onConfigure(db);
		if (db.getVersion() > DATABASE_VERSION) {
			db.setForeignKeyConstraintsEnabled(false);
		} else {
			db.setForeignKeyConstraintsEnabled(true);
		}
	}

	/**
	 * Creates every table at the current schema. It is also the rebuild target after everything is
	 * dropped in onDowngrade and in onUpgrade's default and error paths. The helpers use plain
	 * CREATE TABLE, so none of these tables may exist when this runs.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		createTableSemester(db);
		createTableHoliday(db);
		createTableProduct(db);
		createTableFavorite(db);
		createTableTicket(db);
		createTableTicketMeta(db);
		createTableHtaccessStorage(db);
		createTableLogMessages(db);
		createTableResource(db);
		createTableLocation(db);
		createTableResourceHash(db);
		createTableInvocation(db);
		createTableTicketUser(db);
		createTableProductPresets(db);
		createTableCredit(db);
		createTableTConnectServers(db);
		createTableWidget(db);
		createTableAppWidgetItem(db);
		createTablePersonalTopSeller(db);
		createTableMessage(db);
		createTableMessageHistory(db);
        createTableStorage(db);
	}

	/**
	 * Every stored version above the current one ends here and loses all data. Triggers are
	 * dropped before tables, then onCreate builds the current schema.
	 */
	@Override
	public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		sDatabaseChanged = true;
		dropAllTriggers(db);
		dropAllTables(db);
		onCreate(db);
	}

	@Override
	@SuppressLint("NewApi")
	public void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
		db.needUpgrade(DATABASE_VERSION);
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Enters the switch at the stored version and, because no case breaks until 49, runs every
	 * later step in order. Example: a database at 45 runs the steps for 45, 46, 47, 48 and 49,
	 * then the tconnect check after the switch; one at 50 runs only that check; one at 23 or below
	 * takes the default branch. An SQLException from any step leads to dropping and rebuilding all
	 * tables instead of leaving a half-upgraded schema.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		try {
			// Set before any step runs, so an upgrade that fails and ends in a rebuild still
			// reports a change.
			sDatabaseChanged = true;
			if (oldVersion > newVersion) {
				onDowngrade(db, oldVersion, newVersion);
				return;
			}
			// each step falls through to the following ones
			switch (oldVersion) {
				case 24:
					upgradeTableTicketUserAddBackendKey(db);
				case 25:
					// This table is created with the error and registration columns, so the check
					// at case 28 and the one after the switch find them and do nothing.
					createTableTConnectServers(db);
				case 26:
					createTableWidget(db);
					createTableAppWidgetItem(db);
					upgradeTableFavoritesAddProductRefAndPath(db);
				case 27:
					upgradeTableTicketMetaColumnMastertype(db);
				case 28:
					upgradeTConnectServerErrorParameters(db);
				case 29:
					// This step changes no schema; it only removes the last manifest sync value.
					MobileShopPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
				case 30:
					upgradeTableProductAddStartingPrice(db);
				case 31:
					upgradeTableLocationAddBackendColumn(db);
				case 32:
					upgradeTableTicketMetaPriceVatCurrency(db);
				case 33:
					upgradeTableProductAddColumPurchaseOnlyWithProductVoucher(db);
				case 34:
					// The table is created with its next action columns, so the step at case 48
					// finds them and skips.
					createTablePersonalTopSeller(db);
				case 35:
					upgradeTableProductAddDivergentPriceHint(db);
					createTableMessage(db);
					createTableMessageHistory(db);
				case 36:
					upgradeTableProductAddExternalIdAndProcessChangeRelation(db);
				case 37:
					upgradeTableProductAddContingentationRequired(db);
				case 38:
					upgradeTableTicketMetaColumnDeviceIdentifier(db);
				case 39:
					upgradeTableProductAddMasterType(db);
				case 40:
					// addProductIdentifier recreates product with every current column. The checks
					// at cases 41 and 42 then find their columns present, and the row deletes tied
					// to those checks are skipped with them.
					addProductIdentifier(db);
					updateProductIdentifierInFavorites(db);
				case 41:
					upgradeTableProductAddTicketDescriptionHtml(db);
				case 42:
					upgradeTableProductAddNextAction(db);
				case 43:
					// dropTables uses IF EXISTS, so this step is harmless for databases that never
					// had these tables.
					dropTables(db, Arrays.asList("category", "category_product_relation"));
				case 44:
					dropTriggers(db, Arrays.asList("fk_check_category_product_relation",
							"fk_delete_category",
							"fk_delete_category_product_relation_by_product_identifier",
							"fk_delete_category_product_relation_by_product_id",
							"fk_insert_category_product_relation_category",
							"fk_insert_category_product_relation_product",
							"fk_insert_favorite_favorite_product_id"));
				case 45:
					updateTableBaseTicketMetaAddNextActions(db);
				case 46:
					updateTableFavoriteAddNextAction(db);
				case 47:
					updateTableBaseTicketMetaAddActivationAndReturnTripValidity(db);
				case 48:
					updateTablePersonalTopSellerAddNextAction(db);
				case 49:
					// A database already at 50 has the storage table and goes straight to break.
					createTableStorage(db);
					break;
				// Version 50 needs no step, but it still leaves the switch normally and reaches
				// the tconnect check below.
				case 50:
					break;
				default:
					// unknown start version: rebuild the whole schema
					dropAllTriggers(db);
					dropAllTables(db);
					onCreate(db);
					return;
			}
			upgradeTableTConnectServersAddRegistrationDoneUri(db);
		} catch (final SQLException e) {
			dropAllTriggers(db);
			dropAllTables(db);
			onCreate(db);
		}
	}

	@Override
	public synchronized void close() {
		// the shared instance is never closed
	}

}
