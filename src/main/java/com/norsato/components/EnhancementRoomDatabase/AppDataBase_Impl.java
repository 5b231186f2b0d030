/*
 * Builds the SQLite open helper behind the app's Room database and hands out the data-access
 * object. createOpenHelper wraps a RoomOpenHelper delegate with three jobs: it creates the five
 * entity tables on a fresh file, drops them when a destructive rebuild is needed, and after
 * migrations compares each table's live schema with the expected one. onOpen stores the opened
 * handle and starts the invalidation tracker, which watches the same five tables named in
 * createInvalidationTracker. clearAllTables empties every table in a single transaction.
 * getDatabaseInterface lazily builds one shared DAO instance bound to this database.
 */
package com.norsato.components.EnhancementRoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("ALL")
public final class AppDataBase_Impl extends AppDataBase {

    /**
     * Cached DAO, null until the first getDatabaseInterface call; volatile so a value written
     * inside the synchronized block is visible to threads that read it on the unsynchronized fast
     * path.
     */
    private volatile DatabaseInterface _databaseInterface;

    /**
     * Room calls this when the database is built. The returned helper opens the file named in the
     * configuration and sends its create, upgrade and open events through the RoomOpenHelper
     * callback defined here.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 8 passed to the delegate is the schema version. RoomOpenHelper weighs it, together
        // with the two hash strings given after the delegate, against the file's stored version
        // and hash to decide whether to create, migrate or just validate.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            // Runs only when the database file has no schema yet; IF NOT EXISTS keeps a repeated
            // run from failing on tables that are already present.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted plan; every
                // other column accepts NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `enhancementplans` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plans` TEXT, `period` INTEGER, `alarm_time` TEXT, `alarm_time2` TEXT, `adopt` INTEGER, `note` TEXT, `date` TEXT)");
                // The primary key is the text column uniqueidforupdation, not id, so two rows may
                // share an id as long as their unique text differs; id must still be non-null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `preciseresult` (`uniqueidforupdation` TEXT NOT NULL, `id` INTEGER NOT NULL, `area` TEXT, `category` TEXT, `flashStatus` TEXT, `originalImagePath` TEXT, `processDate` TEXT, `processDateString` TEXT, `processedImagePath` TEXT, `scoreFw` TEXT, `scorePore` TEXT, `skinBrightness` TEXT, `userId` TEXT, `rgb0` TEXT, `rgb1` TEXT, `rgb2` TEXT, `categoryName` TEXT, PRIMARY KEY(`uniqueidforupdation`))");
                // The text date column is the primary key, so at most one quickmeasure row exists
                // per date value. The score columns are REAL NOT NULL, while userId, id and
                // flashStatus may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `quickmeasure` (`userId` INTEGER, `processDate` INTEGER, `processDateTimeStamp` REAL NOT NULL, `w1` REAL NOT NULL, `w2` REAL NOT NULL, `w3` REAL NOT NULL, `wt` REAL NOT NULL, `fwt` REAL NOT NULL, `sp1` REAL NOT NULL, `sp4` REAL NOT NULL, `spt` REAL NOT NULL, `p1` REAL NOT NULL, `p4` REAL NOT NULL, `pt` REAL NOT NULL, `smoothness` REAL NOT NULL, `uniformity` REAL NOT NULL, `skinAge` REAL NOT NULL, `darkcircle` REAL NOT NULL, `redness` REAL NOT NULL, `acne` REAL NOT NULL, `area1ImagePath` TEXT, `area2ImagePath` TEXT, `area3ImagePath` TEXT, `area4ImagePath` TEXT, `w1ProcessedPath` TEXT, `w2ProcessedPath` TEXT, `w3ProcessedPath` TEXT, `fw1ProcessedPath` TEXT, `fw2ProcessedPath` TEXT, `fw3ProcessedPath` TEXT, `p1ProcessedPath` TEXT, `p4ProcessedPath` TEXT, `spColor1ProcessedPath` TEXT, `spColor4ProcessedPath` TEXT, `outputU4ProcessedPath` TEXT, `outputRedProcessedPath` TEXT, `outputAcneProcessedPath` TEXT, `processDateString` TEXT, `flashStatus` INTEGER, `id` INTEGER, `type` TEXT, `date` TEXT NOT NULL, `rect1` TEXT, `rect2` TEXT, `rect3` TEXT, `rect4` TEXT, `rect5` TEXT, PRIMARY KEY(`date`))");
                // type and isNewKey are NOT NULL integers, so every inserted diagnose row must
                // carry values for them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnose` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `data` TEXT, `isNewKey` INTEGER NOT NULL, `isNewKeysData` TEXT)");
                // start_date and end_date are TEXT. The DAO compares them with
                // date('now','localtime') as strings, which orders correctly only when stored
                // values use the same YYYY-MM-DD form.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `waterreminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plan_name` TEXT, `start_date` TEXT, `end_date` TEXT, `alarm_time` TEXT, `alarm_ringtone_name` TEXT, `alarm_ringtone_uri` TEXT, `alarm_ring` INTEGER)");
                // room_master_table holds the schema identity hash written below; RoomOpenHelper
                // reads it on later opens to notice a file whose schema differs from the one this
                // class expects.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"706b3c8f957cc414c408fc22e76e559f\")");
            }

            // Used when Room falls back to a destructive migration. The five entity tables are
            // dropped so createAllTables can rebuild them, and all their rows are lost;
            // room_master_table is not dropped here.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `enhancementplans`");
                _db.execSQL("DROP TABLE IF EXISTS `preciseresult`");
                _db.execSQL("DROP TABLE IF EXISTS `quickmeasure`");
                _db.execSQL("DROP TABLE IF EXISTS `diagnose`");
                _db.execSQL("DROP TABLE IF EXISTS `waterreminder`");
            }

            // Forwards the creation event to each callback registered on the database builder, in
            // registration order; mCallbacks is null when none were added, hence the check.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before anything else so base-class operations issued from
                // the tracker setup or from user callbacks use this connection. The tracker is
                // then initialised on it, and user onOpen callbacks run last, when the database is
                // fully set up.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations. For each table it builds the expected definition and compares
            // it with what TableInfo.read finds in the file, throwing IllegalStateException at the
            // first mismatch. A faulty migration therefore fails while the database opens, before
            // any DAO query reads a wrong schema.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Column arguments are name, declared type, NOT NULL flag and 1-based position in
                // the primary key, where 0 means the column is not part of the key. Here only id
                // has position 1, so it is the sole key column.
                final HashMap<String, TableInfo.Column> _columnsEnhancementplans = new HashMap<String, TableInfo.Column>(8);
                _columnsEnhancementplans.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEnhancementplans.put("plans", new TableInfo.Column("plans", "TEXT", false, 0));
                _columnsEnhancementplans.put("period", new TableInfo.Column("period", "INTEGER", false, 0));
                _columnsEnhancementplans.put("alarm_time", new TableInfo.Column("alarm_time", "TEXT", false, 0));
                _columnsEnhancementplans.put("alarm_time2", new TableInfo.Column("alarm_time2", "TEXT", false, 0));
                _columnsEnhancementplans.put("adopt", new TableInfo.Column("adopt", "INTEGER", false, 0));
                _columnsEnhancementplans.put("note", new TableInfo.Column("note", "TEXT", false, 0));
                _columnsEnhancementplans.put("date", new TableInfo.Column("date", "TEXT", false, 0));
                // Empty sets record that this entity declares no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysEnhancementplans = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEnhancementplans = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEnhancementplans = new TableInfo("enhancementplans", _columnsEnhancementplans, _foreignKeysEnhancementplans, _indicesEnhancementplans);
                final TableInfo _existingEnhancementplans = TableInfo.read(_db, "enhancementplans");
                if (! _infoEnhancementplans.equals(_existingEnhancementplans)) {
                    // The message prints both the expected and the found definition, so the
                    // differing column can be read straight from the crash log.
                    throw new IllegalStateException("Migration didn't properly handle enhancementplans(com.norsato.components.EnhancementRoomDatabase.EnhancementPlans).\n"
                            + " Expected:\n" + _infoEnhancementplans + "\n"
                            + " Found:\n" + _existingEnhancementplans);
                }
                final HashMap<String, TableInfo.Column> _columnsPreciseresult = new HashMap<String, TableInfo.Column>(17);
                // Key position 1 makes uniqueidforupdation the only primary-key column; id is
                // marked NOT NULL but has position 0.
                _columnsPreciseresult.put("uniqueidforupdation", new TableInfo.Column("uniqueidforupdation", "TEXT", true, 1));
                _columnsPreciseresult.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                _columnsPreciseresult.put("area", new TableInfo.Column("area", "TEXT", false, 0));
                _columnsPreciseresult.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                _columnsPreciseresult.put("flashStatus", new TableInfo.Column("flashStatus", "TEXT", false, 0));
                _columnsPreciseresult.put("originalImagePath", new TableInfo.Column("originalImagePath", "TEXT", false, 0));
                _columnsPreciseresult.put("processDate", new TableInfo.Column("processDate", "TEXT", false, 0));
                _columnsPreciseresult.put("processDateString", new TableInfo.Column("processDateString", "TEXT", false, 0));
                _columnsPreciseresult.put("processedImagePath", new TableInfo.Column("processedImagePath", "TEXT", false, 0));
                _columnsPreciseresult.put("scoreFw", new TableInfo.Column("scoreFw", "TEXT", false, 0));
                _columnsPreciseresult.put("scorePore", new TableInfo.Column("scorePore", "TEXT", false, 0));
                _columnsPreciseresult.put("skinBrightness", new TableInfo.Column("skinBrightness", "TEXT", false, 0));
                _columnsPreciseresult.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsPreciseresult.put("rgb0", new TableInfo.Column("rgb0", "TEXT", false, 0));
                _columnsPreciseresult.put("rgb1", new TableInfo.Column("rgb1", "TEXT", false, 0));
                _columnsPreciseresult.put("rgb2", new TableInfo.Column("rgb2", "TEXT", false, 0));
                _columnsPreciseresult.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreciseresult = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPreciseresult = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPreciseresult = new TableInfo("preciseresult", _columnsPreciseresult, _foreignKeysPreciseresult, _indicesPreciseresult);
                final TableInfo _existingPreciseresult = TableInfo.read(_db, "preciseresult");
                if (! _infoPreciseresult.equals(_existingPreciseresult)) {
                    throw new IllegalStateException("Migration didn't properly handle preciseresult(com.norsato.features.measure.model.PreciseResult).\n"
                            + " Expected:\n" + _infoPreciseresult + "\n"
                            + " Found:\n" + _existingPreciseresult);
                }
                // The capacity equals the 47 columns declared in the quickmeasure CREATE
                // statement. Adding or renaming a column means changing both that statement and
                // this map, or validation will throw after the next migration.
                final HashMap<String, TableInfo.Column> _columnsQuickmeasure = new HashMap<String, TableInfo.Column>(47);
                _columnsQuickmeasure.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
                _columnsQuickmeasure.put("processDate", new TableInfo.Column("processDate", "INTEGER", false, 0));
                // processDateTimeStamp and all score columns are non-null REAL, matching the NOT
                // NULL constraints in createAllTables.
                _columnsQuickmeasure.put("processDateTimeStamp", new TableInfo.Column("processDateTimeStamp", "REAL", true, 0));
                _columnsQuickmeasure.put("w1", new TableInfo.Column("w1", "REAL", true, 0));
                _columnsQuickmeasure.put("w2", new TableInfo.Column("w2", "REAL", true, 0));
                _columnsQuickmeasure.put("w3", new TableInfo.Column("w3", "REAL", true, 0));
                _columnsQuickmeasure.put("wt", new TableInfo.Column("wt", "REAL", true, 0));
                _columnsQuickmeasure.put("fwt", new TableInfo.Column("fwt", "REAL", true, 0));
                _columnsQuickmeasure.put("sp1", new TableInfo.Column("sp1", "REAL", true, 0));
                _columnsQuickmeasure.put("sp4", new TableInfo.Column("sp4", "REAL", true, 0));
                _columnsQuickmeasure.put("spt", new TableInfo.Column("spt", "REAL", true, 0));
                _columnsQuickmeasure.put("p1", new TableInfo.Column("p1", "REAL", true, 0));
                _columnsQuickmeasure.put("p4", new TableInfo.Column("p4", "REAL", true, 0));
                _columnsQuickmeasure.put("pt", new TableInfo.Column("pt", "REAL", true, 0));
                _columnsQuickmeasure.put("smoothness", new TableInfo.Column("smoothness", "REAL", true, 0));
                _columnsQuickmeasure.put("uniformity", new TableInfo.Column("uniformity", "REAL", true, 0));
                _columnsQuickmeasure.put("skinAge", new TableInfo.Column("skinAge", "REAL", true, 0));
                _columnsQuickmeasure.put("darkcircle", new TableInfo.Column("darkcircle", "REAL", true, 0));
                _columnsQuickmeasure.put("redness", new TableInfo.Column("redness", "REAL", true, 0));
                _columnsQuickmeasure.put("acne", new TableInfo.Column("acne", "REAL", true, 0));
                _columnsQuickmeasure.put("area1ImagePath", new TableInfo.Column("area1ImagePath", "TEXT", false, 0));
                _columnsQuickmeasure.put("area2ImagePath", new TableInfo.Column("area2ImagePath", "TEXT", false, 0));
                _columnsQuickmeasure.put("area3ImagePath", new TableInfo.Column("area3ImagePath", "TEXT", false, 0));
                _columnsQuickmeasure.put("area4ImagePath", new TableInfo.Column("area4ImagePath", "TEXT", false, 0));
                _columnsQuickmeasure.put("w1ProcessedPath", new TableInfo.Column("w1ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("w2ProcessedPath", new TableInfo.Column("w2ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("w3ProcessedPath", new TableInfo.Column("w3ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("fw1ProcessedPath", new TableInfo.Column("fw1ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("fw2ProcessedPath", new TableInfo.Column("fw2ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("fw3ProcessedPath", new TableInfo.Column("fw3ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("p1ProcessedPath", new TableInfo.Column("p1ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("p4ProcessedPath", new TableInfo.Column("p4ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("spColor1ProcessedPath", new TableInfo.Column("spColor1ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("spColor4ProcessedPath", new TableInfo.Column("spColor4ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("outputU4ProcessedPath", new TableInfo.Column("outputU4ProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("outputRedProcessedPath", new TableInfo.Column("outputRedProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("outputAcneProcessedPath", new TableInfo.Column("outputAcneProcessedPath", "TEXT", false, 0));
                _columnsQuickmeasure.put("processDateString", new TableInfo.Column("processDateString", "TEXT", false, 0));
                _columnsQuickmeasure.put("flashStatus", new TableInfo.Column("flashStatus", "INTEGER", false, 0));
                _columnsQuickmeasure.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
                _columnsQuickmeasure.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                // date is NOT NULL with key position 1, matching PRIMARY KEY(`date`) in the CREATE
                // statement.
                _columnsQuickmeasure.put("date", new TableInfo.Column("date", "TEXT", true, 1));
                _columnsQuickmeasure.put("rect1", new TableInfo.Column("rect1", "TEXT", false, 0));
                _columnsQuickmeasure.put("rect2", new TableInfo.Column("rect2", "TEXT", false, 0));
                _columnsQuickmeasure.put("rect3", new TableInfo.Column("rect3", "TEXT", false, 0));
                _columnsQuickmeasure.put("rect4", new TableInfo.Column("rect4", "TEXT", false, 0));
                _columnsQuickmeasure.put("rect5", new TableInfo.Column("rect5", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuickmeasure = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesQuickmeasure = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoQuickmeasure = new TableInfo("quickmeasure", _columnsQuickmeasure, _foreignKeysQuickmeasure, _indicesQuickmeasure);
                final TableInfo _existingQuickmeasure = TableInfo.read(_db, "quickmeasure");
                if (! _infoQuickmeasure.equals(_existingQuickmeasure)) {
                    throw new IllegalStateException("Migration didn't properly handle quickmeasure(com.norsato.components.model.quickmeasure.QuickMeasureRetroModel).\n"
                            + " Expected:\n" + _infoQuickmeasure + "\n"
                            + " Found:\n" + _existingQuickmeasure);
                }
                // diagnose has six expected columns, and only id belongs to the primary key.
                final HashMap<String, TableInfo.Column> _columnsDiagnose = new HashMap<String, TableInfo.Column>(6);
                _columnsDiagnose.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDiagnose.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsDiagnose.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsDiagnose.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                _columnsDiagnose.put("isNewKey", new TableInfo.Column("isNewKey", "INTEGER", true, 0));
                _columnsDiagnose.put("isNewKeysData", new TableInfo.Column("isNewKeysData", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDiagnose = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDiagnose = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDiagnose = new TableInfo("diagnose", _columnsDiagnose, _foreignKeysDiagnose, _indicesDiagnose);
                final TableInfo _existingDiagnose = TableInfo.read(_db, "diagnose");
                if (! _infoDiagnose.equals(_existingDiagnose)) {
                    throw new IllegalStateException("Migration didn't properly handle diagnose(com.norsato.doctor.model.diagnose.DiagnoseRetroModel).\n"
                            + " Expected:\n" + _infoDiagnose + "\n"
                            + " Found:\n" + _existingDiagnose);
                }
                final HashMap<String, TableInfo.Column> _columnsWaterreminder = new HashMap<String, TableInfo.Column>(8);
                // waterreminder mirrors its CREATE statement: id is the autoincrement key, and
                // every other column is nullable.
                _columnsWaterreminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsWaterreminder.put("plan_name", new TableInfo.Column("plan_name", "TEXT", false, 0));
                _columnsWaterreminder.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
                _columnsWaterreminder.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                _columnsWaterreminder.put("alarm_time", new TableInfo.Column("alarm_time", "TEXT", false, 0));
                _columnsWaterreminder.put("alarm_ringtone_name", new TableInfo.Column("alarm_ringtone_name", "TEXT", false, 0));
                _columnsWaterreminder.put("alarm_ringtone_uri", new TableInfo.Column("alarm_ringtone_uri", "TEXT", false, 0));
                _columnsWaterreminder.put("alarm_ring", new TableInfo.Column("alarm_ring", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWaterreminder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWaterreminder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWaterreminder = new TableInfo("waterreminder", _columnsWaterreminder, _foreignKeysWaterreminder, _indicesWaterreminder);
                final TableInfo _existingWaterreminder = TableInfo.read(_db, "waterreminder");
                if (! _infoWaterreminder.equals(_existingWaterreminder)) {
                    throw new IllegalStateException("Migration didn't properly handle waterreminder(com.norsato.features.home.water.WaterReminder).\n"
                            + " Expected:\n" + _infoWaterreminder + "\n"
                            + " Found:\n" + _existingWaterreminder);
                }
            }
        }, "706b3c8f957cc414c408fc22e76e559f", "4f6a9f0c875a122aa12517971284aa55");
        // Only the name and callback are set. Because the helper opens its file lazily, creation,
        // migration and validation happen on the first real database access, not while this method
        // runs.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder configuration, so the SQLite implementation can be
        // replaced without touching this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Every entity table must be listed here so observers are notified when any of them changes; a
     * new entity table needs adding here as well.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "enhancementplans","preciseresult","quickmeasure","diagnose","waterreminder");
    }

    /**
     * Removes every row from the five tables while keeping their schema. A call on the main thread
     * throws before the writable database is opened.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so a failure partway through rolls
            // everything back and leaves the tables intact. Going through the base-class
            // transaction methods, rather than _db directly, keeps the invalidation tracker in
            // step with the change.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `enhancementplans`");
            _db.execSQL("DELETE FROM `preciseresult`");
            _db.execSQL("DELETE FROM `quickmeasure`");
            _db.execSQL("DELETE FROM `diagnose`");
            _db.execSQL("DELETE FROM `waterreminder`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is always closed; if
            // setTransactionSuccessful was never reached, the deletes are rolled back.
            super.endTransaction();
            // A full WAL checkpoint first copies the deletions into the main file. VACUUM then
            // rebuilds the file to release the freed pages, but it is skipped while an outer
            // transaction is still open because SQLite refuses to vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized read serves the common case. The second null
     * check inside the lock stops two threads that both saw null from each creating a DAO
     * instance.
     */
    @Override
    public DatabaseInterface getDatabaseInterface() {
        if (_databaseInterface != null) {
            return _databaseInterface;
        } else {
            synchronized(this) {
                if(_databaseInterface == null) {
                    _databaseInterface = new DatabaseInterface_Impl(this);
                }
                return _databaseInterface;
            }
        }
    }
}
