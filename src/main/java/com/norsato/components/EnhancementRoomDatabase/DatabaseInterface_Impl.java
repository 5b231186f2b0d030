/*
 * Implements DatabaseInterface over one RoomDatabase, turning each interface call into SQL against
 * five tables: enhancementplans, waterreminder, quickmeasure, preciseresult and diagnose. The
 * constructor builds one insertion adapter per entity type and one reusable statement per fixed
 * delete or update, all tied to the same database handle kept in __db. Every write acquires its
 * statement, runs it inside a database transaction and releases it in a finally block. Every read
 * acquires a pooled query, binds its arguments, copies the cursor rows into entity objects, then
 * closes the cursor and releases the query. Nullable Boolean fields are stored as the integers 1
 * and 0, or as NULL.
 */
package com.norsato.components.EnhancementRoomDatabase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsato.components.model.quickmeasure.AreaTypeConverter;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.home.water.WaterReminder;
import com.norsato.features.measure.model.PreciseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with the raw EntityInsertionAdapter type, so each
 * insertAndReturnId call on them is an unchecked call; this annotation silences those warnings for
 * the whole class rather than at each call site.
 */
@SuppressWarnings("unchecked")
public final class DatabaseInterface_Impl implements DatabaseInterface {

    /**
     * Database handle shared by every adapter, statement and query in this class. Each write
     * begins and ends its transaction on it and each read runs through its query method, so all
     * methods here work against this one database.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter for enhancementplans rows, set up in the constructor and used only by
     * insertPlan. It is declared raw, so the type it accepts is fixed only by the anonymous
     * subclass assigned to it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfEnhancementPlans;

    /**
     * Insert adapter for waterreminder rows, used only by insertReminder; its SQL maps the
     * entity's getters onto snake_case column names.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWaterReminder;

    /**
     * Insert adapter for quickmeasure rows, used only by insertQuickMeasure. It binds 47 values
     * per row, including five rect values turned into strings through AreaTypeConverter.
     */
    private final EntityInsertionAdapter __insertionAdapterOfQuickMeasureRetroModel;

    /**
     * Insert adapter for preciseresult rows, used only by insertModel; apart from the integer id,
     * every column it writes is bound as text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPreciseResult;

    /**
     * Insert adapter for diagnose rows, used only by insertDiagnose. It writes the primitive
     * isNewKey flag as 1 or 0.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDiagnoseRetroModel;

    /**
     * Reusable delete of one enhancementplans row matched on its id column, despite the UserId in
     * its name; deleteByUserId is its only user.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

    /**
     * Reusable UPDATE of six enhancementplans columns for one id; updateByUserId binds its seven
     * placeholders.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateByUserId;

    /**
     * Reusable DELETE with no WHERE clause that empties enhancementplans; used by
     * deleteEnhancementplans.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteEnhancementplans;

    /**
     * Reusable delete of one waterreminder row by id; used by deleteByReminderId.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByReminderId;

    /**
     * Reusable DELETE with no WHERE clause, so it removes every waterreminder row whatever its
     * dates; used by deleteByReminderDate.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByReminderDate;

    /**
     * Reusable update of the alarm_ring flag of one waterreminder row; used by updateByReminderId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateByReminderId;

    /**
     * Reusable update that sets both start_date and alarm_ring of one waterreminder row in a
     * single statement; used by updateReminderForNextDay.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReminderForNextDay;

    /**
     * Reusable delete of every quickmeasure row whose type column equals the bound string; used by
     * deleteByUserFrom.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserFrom;

    /**
     * Reusable DELETE with no WHERE clause that empties quickmeasure; used by deleteTable.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

    /**
     * Reusable delete of every diagnose row with a matching type value; used by deleteAllDiagnose.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllDiagnose;

    /**
     * Reusable delete of the single diagnose row with a matching id; used by deleteDiagnose.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDiagnose;

    /**
     * Creates the five adapters and eleven shared statements against the given database and keeps
     * the handle for transactions and queries. Nothing is read or written here; each SQL string
     * runs only when the methods below use the object that holds it.
     */
    public DatabaseInterface_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The column list in createQuery and the bind indices in bind must stay in step: position
        // n in the column list receives the value bound at index n.
        this.__insertionAdapterOfEnhancementPlans = new EntityInsertionAdapter<EnhancementPlans>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that clashes on a unique or primary key replace
                // the stored one instead of failing. nullif(?, 0) turns an id of 0 into NULL, so a
                // new plan carrying id 0 lets the table assign its key, while a plan with id 7 is
                // written as 7 and replaces any row already holding 7.
                return "INSERT OR REPLACE INTO `enhancementplans`(`id`,`plans`,`period`,`alarm_time`,`alarm_time2`,`adopt`,`note`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EnhancementPlans value) {
                // The id getter returns a primitive, so there is no null branch; 0 is the value
                // that the nullif in the SQL treats as no id.
                stmt.bindLong(1, value.getId());
                // Each nullable string follows the same pattern: a null field binds SQL NULL and
                // any other value binds as text at its fixed index.
                if (value.getPlans() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPlans());
                }
                if (value.getPeriod() == null) {
                    stmt.bindNull(3);
                } else {
                    // period is a nullable Integer, unboxed here only after the null check above,
                    // so a null period never reaches bindLong.
                    stmt.bindLong(3, value.getPeriod());
                }
                if (value.getAlarmTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAlarmTime());
                }
                if (value.getAlarmTime2() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlarmTime2());
                }
                // Adopt is a nullable Boolean with no SQL boolean type to land in, so it is stored
                // as an integer: true becomes 1, false becomes 0 and null stays NULL. The read
                // methods reverse this with a non-zero test.
                final Integer _tmp;
                _tmp = value.getAdopt() == null ? null : (value.getAdopt() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
                if (value.getNote() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNote());
                }
                // date is bound last at index 8, matching its last place in the column list of the
                // insert.
                if (value.getDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDate());
                }
            }
        };
        // Follows the same scheme as the enhancementplans adapter, but the getter names differ
        // from the column names, for example getPlanname feeds plan_name and getAlarmringtone
        // feeds alarm_ringtone_name.
        this.__insertionAdapterOfWaterReminder = new EntityInsertionAdapter<WaterReminder>(__db) {
            @Override
            public String createQuery() {
                // As in enhancementplans, nullif(?, 0) turns a zero id into NULL so the table
                // picks the key, and INSERT OR REPLACE overwrites a row that clashes on a unique
                // key.
                return "INSERT OR REPLACE INTO `waterreminder`(`id`,`plan_name`,`start_date`,`end_date`,`alarm_time`,`alarm_ringtone_name`,`alarm_ringtone_uri`,`alarm_ring`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WaterReminder value) {
                // Primitive id bound unconditionally; 0 is the value the nullif in the SQL maps to
                // NULL.
                stmt.bindLong(1, value.getId());
                if (value.getPlanname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPlanname());
                }
                if (value.getStartdate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartdate());
                }
                if (value.getEnddate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEnddate());
                }
                if (value.getAlarmtime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlarmtime());
                }
                // Index 6 takes the ringtone name and index 7 its URI; swapping these two bind
                // calls would store each value in the other's column without any error.
                if (value.getAlarmringtone() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAlarmringtone());
                }
                if (value.getAlarmringtoneuri() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAlarmringtoneuri());
                }
                // alarm_ring uses the same Boolean encoding as adopt: true is 1, false is 0 and
                // null is NULL.
                final Integer _tmp;
                _tmp = value.getAlarmring() == null ? null : (value.getAlarmring() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
            }
        };
        // The quickmeasure adapter has no nullif on id, and id is column 40 rather than the first,
        // so whatever the model holds, including 0 or null, is written as given.
        this.__insertionAdapterOfQuickMeasureRetroModel = new EntityInsertionAdapter<QuickMeasureRetroModel>(__db) {
            @Override
            public String createQuery() {
                // Lists 47 columns against 47 placeholders; the bind order in bind follows this
                // list exactly. A column appended at the end needs one more placeholder and one
                // more bind at index 48, leaving the earlier indices as they are.
                return "INSERT OR REPLACE INTO `quickmeasure`(`userId`,`processDate`,`processDateTimeStamp`,`w1`,`w2`,`w3`,`wt`,`fwt`,`sp1`,`sp4`,`spt`,`p1`,`p4`,`pt`,`smoothness`,`uniformity`,`skinAge`,`darkcircle`,`redness`,`acne`,`area1ImagePath`,`area2ImagePath`,`area3ImagePath`,`area4ImagePath`,`w1ProcessedPath`,`w2ProcessedPath`,`w3ProcessedPath`,`fw1ProcessedPath`,`fw2ProcessedPath`,`fw3ProcessedPath`,`p1ProcessedPath`,`p4ProcessedPath`,`spColor1ProcessedPath`,`spColor4ProcessedPath`,`outputU4ProcessedPath`,`outputRedProcessedPath`,`outputAcneProcessedPath`,`processDateString`,`flashStatus`,`id`,`type`,`date`,`rect1`,`rect2`,`rect3`,`rect4`,`rect5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuickMeasureRetroModel value) {
                // userId is a nullable Integer, so a missing user is stored as NULL rather than as
                // 0.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getUserId());
                }
                // processDate is a nullable Long; processDateTimeStamp, bound next, is a primitive
                // double and so is always written as a number.
                if (value.getProcessDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getProcessDate());
                }
                // The measurement values from index 3 to 20 come from primitive double getters, so
                // each is bound as a REAL with no null branch; an unset field is written as its
                // Java default of 0.0.
                stmt.bindDouble(3, value.getProcessDateTimeStamp());
                stmt.bindDouble(4, value.getW1());
                stmt.bindDouble(5, value.getW2());
                stmt.bindDouble(6, value.getW3());
                stmt.bindDouble(7, value.getWt());
                stmt.bindDouble(8, value.getFwt());
                stmt.bindDouble(9, value.getSp1());
                stmt.bindDouble(10, value.getSp4());
                stmt.bindDouble(11, value.getSpt());
                stmt.bindDouble(12, value.getP1());
                stmt.bindDouble(13, value.getP4());
                stmt.bindDouble(14, value.getPt());
                stmt.bindDouble(15, value.getSmoothness());
                stmt.bindDouble(16, value.getUniformity());
                stmt.bindDouble(17, value.getSkinAge());
                stmt.bindDouble(18, value.getDarkcircle());
                stmt.bindDouble(19, value.getRedness());
                stmt.bindDouble(20, value.getAcne());
                // Indices 21 to 24 take the four area image paths; each path is a nullable string
                // bound as NULL when missing.
                if (value.getArea1ImagePath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getArea1ImagePath());
                }
                if (value.getArea2ImagePath() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getArea2ImagePath());
                }
                if (value.getArea3ImagePath() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getArea3ImagePath());
                }
                if (value.getArea4ImagePath() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getArea4ImagePath());
                }
                // Indices 25 to 37 take the thirteen processed-image paths in the same order as
                // the column list, each NULL when the model has none.
                if (value.getW1ProcessedPath() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getW1ProcessedPath());
                }
                if (value.getW2ProcessedPath() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getW2ProcessedPath());
                }
                if (value.getW3ProcessedPath() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getW3ProcessedPath());
                }
                if (value.getFw1ProcessedPath() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getFw1ProcessedPath());
                }
                if (value.getFw2ProcessedPath() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getFw2ProcessedPath());
                }
                if (value.getFw3ProcessedPath() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getFw3ProcessedPath());
                }
                if (value.getP1ProcessedPath() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getP1ProcessedPath());
                }
                if (value.getP4ProcessedPath() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getP4ProcessedPath());
                }
                if (value.getSpColor1ProcessedPath() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getSpColor1ProcessedPath());
                }
                if (value.getSpColor4ProcessedPath() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getSpColor4ProcessedPath());
                }
                if (value.getOutputU4ProcessedPath() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getOutputU4ProcessedPath());
                }
                if (value.getOutputRedProcessedPath() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getOutputRedProcessedPath());
                }
                if (value.getOutputAcneProcessedPath() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getOutputAcneProcessedPath());
                }
                if (value.getProcessDateString() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getProcessDateString());
                }
                // flashStatus is a nullable Boolean here and is stored as 1, 0 or NULL, whereas
                // preciseresult keeps a column of the same name as text.
                final Integer _tmp;
                _tmp = value.getFlashStatus() == null ? null : (value.getFlashStatus() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindLong(39, _tmp);
                }
                // id is a nullable Integer bound as given, so a null id stores NULL and, because
                // this table's SQL has no nullif, a zero id is stored as 0.
                if (value.getId() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, value.getId());
                }
                // type is read from a field on the model rather than through a getter; its value
                // is what deleteByUserFrom and the Self and friends date queries match on.
                if (value.type == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.type);
                }
                if (value.getDate() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getDate());
                }
                // Each rect value is turned into a string by AreaTypeConverter.toString before
                // binding; when that conversion yields null the column gets NULL. The five rects
                // go to indices 43 to 47 in order.
                final String _tmp_1;
                _tmp_1 = AreaTypeConverter.toString(value.getRect1());
                if (_tmp_1 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = AreaTypeConverter.toString(value.getRect2());
                if (_tmp_2 == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = AreaTypeConverter.toString(value.getRect3());
                if (_tmp_3 == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = AreaTypeConverter.toString(value.getRect4());
                if (_tmp_4 == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = AreaTypeConverter.toString(value.getRect5());
                if (_tmp_5 == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, _tmp_5);
                }
            }
        };
        // preciseresult is written column by column with its string key uniqueidforupdation first;
        // getPreciseMeasureData later looks rows up by that same key.
        this.__insertionAdapterOfPreciseResult = new EntityInsertionAdapter<PreciseResult>(__db) {
            @Override
            public String createQuery() {
                // No nullif here, so the primitive id is written as given, 0 included. INSERT OR
                // REPLACE means a row clashing on a unique key is replaced instead of rejected.
                return "INSERT OR REPLACE INTO `preciseresult`(`uniqueidforupdation`,`id`,`area`,`category`,`flashStatus`,`originalImagePath`,`processDate`,`processDateString`,`processedImagePath`,`scoreFw`,`scorePore`,`skinBrightness`,`userId`,`rgb0`,`rgb1`,`rgb2`,`categoryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PreciseResult value) {
                // uniqueidforupdation is bound at index 1; a null value is stored as NULL, and
                // such a row can never be found again through the equality lookup in
                // getPreciseMeasureData.
                if (value.getUniqueidforupdation() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUniqueidforupdation());
                }
                // Primitive int id, always bound as a number and never NULL.
                stmt.bindLong(2, value.getId());
                if (value.getArea() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getArea());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCategory());
                }
                // Unlike quickmeasure, flashStatus in this table is a string and is bound as text,
                // with no Boolean conversion.
                if (value.getFlashStatus() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFlashStatus());
                }
                if (value.getOriginalImagePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOriginalImagePath());
                }
                if (value.getProcessDate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getProcessDate());
                }
                if (value.getProcessDateString() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProcessDateString());
                }
                if (value.getProcessedImagePath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProcessedImagePath());
                }
                // The scores, skin brightness and the three rgb values are all bound as text; any
                // numeric handling of them happens outside this class.
                if (value.getScoreFw() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getScoreFw());
                }
                if (value.getScorePore() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getScorePore());
                }
                if (value.getSkinBrightness() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSkinBrightness());
                }
                // userId is a string in this table, while quickmeasure stores a nullable integer
                // under the same column name.
                if (value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserId());
                }
                if (value.getRgb0() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getRgb0());
                }
                if (value.getRgb1() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getRgb1());
                }
                if (value.getRgb2() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRgb2());
                }
                if (value.getCategoryName() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCategoryName());
                }
            }
        };
        // diagnose rows carry an int type and a boolean isNewKey, both primitive, so only name,
        // data and isNewKeysData can be NULL.
        this.__insertionAdapterOfDiagnoseRetroModel = new EntityInsertionAdapter<DiagnoseRetroModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets an id of 0 become NULL so the table assigns the key; any other
                // id is written as given and replaces a clashing row.
                return "INSERT OR REPLACE INTO `diagnose`(`id`,`name`,`type`,`data`,`isNewKey`,`isNewKeysData`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DiagnoseRetroModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // type is bound as a plain integer; the same value is matched by getAllDiagnose
                // and deleteAllDiagnose.
                stmt.bindLong(3, value.getType());
                if (value.getData() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData());
                }
                // isNewKey is a primitive boolean, so it is always stored as 1 or 0 and never as
                // NULL; the readers turn any non-zero value back into true.
                final int _tmp;
                _tmp = value.isNewKey() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                if (value.getIsNewKeysData() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIsNewKeysData());
                }
            }
        };
        // The WHERE clause matches the primary id column, not any user column; the method using it
        // takes a plan id.
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM enhancementplans WHERE id = ?";
                return _query;
            }
        };
        // Seven placeholders: six in SET followed by the id in WHERE. alarm_time2 is not in the
        // SET list, so this update leaves it as it was.
        this.__preparedStmtOfUpdateByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET clause lists note before alarm_time, so updateByUserId binds note at
                // index 4 and the alarm string at index 5, which is the reverse of their order in
                // its parameter list.
                final String _query = "UPDATE enhancementplans SET plans = ? , period = ?, adopt = ?, note = ?, alarm_time = ?, date = ? WHERE id = ?";
                return _query;
            }
        };
        // No WHERE clause: running it removes every enhancementplans row.
        this.__preparedStmtOfDeleteEnhancementplans = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM enhancementplans";
                return _query;
            }
        };
        // Matches a single reminder by id; a missing id simply affects no rows.
        this.__preparedStmtOfDeleteByReminderId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM waterreminder WHERE id = ?";
                return _query;
            }
        };
        // No WHERE clause, so every waterreminder row is deleted regardless of its start or end
        // date.
        this.__preparedStmtOfDeleteByReminderDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM waterreminder";
                return _query;
            }
        };
        // Only alarm_ring is changed; every other reminder column is left as stored.
        this.__preparedStmtOfUpdateByReminderId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE waterreminder SET alarm_ring = ? WHERE id = ?";
                return _query;
            }
        };
        // Writes the new start date and the ring flag together, so both change in one statement or
        // neither does.
        this.__preparedStmtOfUpdateReminderForNextDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE waterreminder SET start_date = ?, alarm_ring = ? WHERE id = ?";
                return _query;
            }
        };
        // Deletes by the type column; binding NULL here matches nothing, because type = NULL is
        // never true in SQL.
        this.__preparedStmtOfDeleteByUserFrom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM quickmeasure WHERE type = ?";
                return _query;
            }
        };
        // No WHERE clause: removes every quickmeasure row, Self and friends alike.
        this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM quickmeasure";
                return _query;
            }
        };
        // Filters on type, not id, so a single call can remove many diagnose rows.
        this.__preparedStmtOfDeleteAllDiagnose = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM diagnose WHERE type = ?";
                return _query;
            }
        };
        // Filters on the id column, so at most the one row with that id is removed.
        this.__preparedStmtOfDeleteDiagnose = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM diagnose WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces one plan inside a transaction and returns the new row id reported by
     * insertAndReturnId, or -1 if the insert fails without throwing. If the adapter throws, the
     * transaction is rolled back and the exception reaches the caller.
     */
    @Override
    public long insertPlan(final EnhancementPlans plan) {
        // Starting the transaction before the insert lets endTransaction either commit or roll
        // back the whole write as one unit.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfEnhancementPlans.insertAndReturnId(plan);
            // Must come after the insert and before endTransaction; when the insert throws, this
            // line is skipped and endTransaction rolls the work back instead of committing it.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on every path, including after an exception, so the transaction opened above is
            // never left open.
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertPlan, for one WaterReminder; the returned long is the new
     * row id.
     */
    @Override
    public long insertReminder(final WaterReminder plan) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfWaterReminder.insertAndReturnId(plan);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes one QuickMeasureRetroModel in a transaction and returns its row id. Since this
     * table's insert has no nullif on id, the id the model carries is stored as given.
     */
    @Override
    public long insertQuickMeasure(final QuickMeasureRetroModel plan) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfQuickMeasureRetroModel.insertAndReturnId(plan);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes one PreciseResult in a transaction and returns its row id; a row clashing on a unique
     * key is replaced rather than rejected.
     */
    @Override
    public long insertModel(final PreciseResult model) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfPreciseResult.insertAndReturnId(model);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes one DiagnoseRetroModel in a transaction and returns its row id; an id of 0 lets the
     * table assign the key through nullif.
     */
    @Override
    public long insertDiagnose(final DiagnoseRetroModel model) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfDiagnoseRetroModel.insertAndReturnId(model);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the enhancementplans row whose id equals plandId and returns how many rows were
     * removed: 1 when the id exists, 0 when it does not.
     */
    @Override
    public int deleteByUserId(final int plandId) {
        // The shared statement is acquired before the try so that the finally block always has a
        // statement to release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The only placeholder is the id, at index 1.
            _stmt.bindLong(_argIndex, plandId);
            // executeUpdateDelete returns the number of rows the DELETE touched, which becomes the
            // method's return value.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released only after the transaction has ended, so the statement is not handed to
            // another call while this one may still be using it.
            __preparedStmtOfDeleteByUserId.release(_stmt);
        }
    }

    /**
     * Overwrites six columns of the plan with the given id and returns the number of rows changed:
     * 0 if no plan has that id. Null arguments are stored as NULL rather than skipped, so passing
     * a null note clears the stored note.
     */
    @Override
    public int updateByUserId(final int id, final String plans, final Integer period,
            final Boolean adopt, final String alarm, final String note, final String date) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByUserId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (plans == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, plans);
            }
            _argIndex = 2;
            if (period == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, period);
            }
            _argIndex = 3;
            final Integer _tmp;
            // Adopt is encoded as in the insert adapter: true gives 1, false gives 0 and null
            // gives NULL.
            _tmp = adopt == null ? null : (adopt ? 1 : 0);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            // Index 4 is note, because the SET clause orders note before alarm_time even though
            // the parameter list has alarm before note.
            _argIndex = 4;
            if (note == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, note);
            }
            // The alarm argument lands in alarm_time at index 5; alarm_time2 has no placeholder
            // and is never changed by this method.
            _argIndex = 5;
            if (alarm == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, alarm);
            }
            _argIndex = 6;
            if (date == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, date);
            }
            // The id is bound last, at index 7, because the WHERE placeholder comes after all six
            // SET placeholders in the SQL text.
            _argIndex = 7;
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateByUserId.release(_stmt);
        }
    }

    /**
     * Empties enhancementplans in one transaction and returns how many rows were removed, for
     * example 3 when three plans were stored and 0 on an empty table.
     */
    @Override
    public int deleteEnhancementplans() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEnhancementplans.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteEnhancementplans.release(_stmt);
        }
    }

    /**
     * Deletes one reminder by id and returns 1 when it existed, otherwise 0.
     */
    @Override
    public int deleteByReminderId(final int reminderId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReminderId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, reminderId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByReminderId.release(_stmt);
        }
    }

    /**
     * Binds nothing and deletes every waterreminder row, returning the count removed; the
     * statement has no date condition.
     */
    @Override
    public int deleteByReminderDate() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReminderDate.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByReminderDate.release(_stmt);
        }
    }

    /**
     * Sets alarm_ring on one reminder and returns the count of rows updated. A null flag is
     * written as NULL, which the readers turn back into a null Boolean.
     */
    @Override
    public int updateByReminderId(final int reminderId, final Boolean reminder) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByReminderId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final Integer _tmp;
            // true becomes 1, false becomes 0 and null stays null, matching the encoding used when
            // reminders are inserted.
            _tmp = reminder == null ? null : (reminder ? 1 : 0);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            _argIndex = 2;
            // The reminder id fills the second placeholder, after the SET value.
            _stmt.bindLong(_argIndex, reminderId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateByReminderId.release(_stmt);
        }
    }

    /**
     * Sets the start date and the ring flag of one reminder together and returns the number of
     * rows changed. The flag is a primitive boolean here, so unlike updateByReminderId this method
     * cannot store NULL in alarm_ring.
     */
    @Override
    public int updateReminderForNextDay(final int reminderId, final String date,
            final boolean reminder) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminderForNextDay.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null date is stored as NULL in start_date rather than leaving the old date in
            // place.
            if (date == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, date);
            }
            _argIndex = 2;
            final int _tmp;
            // Primitive flag: true is written as 1 and false as 0.
            _tmp = reminder ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, reminderId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReminderForNextDay.release(_stmt);
        }
    }

    /**
     * Deletes every quickmeasure row whose type equals the argument, for example all rows stored
     * as Self, and returns how many were removed. A null argument binds NULL, which matches no
     * row, so the method returns 0.
     */
    @Override
    public int deleteByUserFrom(final String type) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserFrom.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, type);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUserFrom.release(_stmt);
        }
    }

    /**
     * Removes all quickmeasure rows in one transaction and returns the count removed, 0 on an
     * empty table.
     */
    @Override
    public int deleteTable() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTable.release(_stmt);
        }
    }

    /**
     * The argument is matched against the type column, not id: with three diagnose rows of type 2,
     * calling this with 2 removes all three and returns 3.
     */
    @Override
    public int deleteAllDiagnose(final int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDiagnose.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllDiagnose.release(_stmt);
        }
    }

    /**
     * Removes the diagnose row whose id equals the argument; returns 1 if it existed, otherwise 0.
     */
    @Override
    public int deleteDiagnose(final int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDiagnose.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDiagnose.release(_stmt);
        }
    }

    /**
     * Reads every enhancementplans row into a new list, outside any transaction. The SQL has no
     * ORDER BY, so the list order is whatever SQLite returns. An empty table gives an empty list,
     * never null.
     */
    @Override
    public List<EnhancementPlans> getAll() {
        final String _sql = "SELECT * FROM enhancementplans";
        // The second argument, 0, is the number of placeholders; this query has none, so nothing
        // is bound before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row; getColumnIndexOrThrow throws if the table lacks any of these columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlans = _cursor.getColumnIndexOrThrow("plans");
            final int _cursorIndexOfPeriod = _cursor.getColumnIndexOrThrow("period");
            final int _cursorIndexOfAlarmTime = _cursor.getColumnIndexOrThrow("alarm_time");
            final int _cursorIndexOfAlarmTime2 = _cursor.getColumnIndexOrThrow("alarm_time2");
            final int _cursorIndexOfAdopt = _cursor.getColumnIndexOrThrow("adopt");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            // The list is sized to the cursor's row count so adding rows does not need to grow it.
            final List<EnhancementPlans> _result = new ArrayList<EnhancementPlans>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EnhancementPlans _item;
                _item = new EnhancementPlans();
                final int _tmpId;
                // id is read with getInt and no null check, as it maps to a primitive int on the
                // entity.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPlans;
                _tmpPlans = _cursor.getString(_cursorIndexOfPlans);
                _item.setPlans(_tmpPlans);
                final Integer _tmpPeriod;
                // period is checked for NULL first so that a missing period reaches the entity as
                // null rather than as a number.
                if (_cursor.isNull(_cursorIndexOfPeriod)) {
                    _tmpPeriod = null;
                } else {
                    _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                }
                _item.setPeriod(_tmpPeriod);
                final String _tmpAlarmTime;
                _tmpAlarmTime = _cursor.getString(_cursorIndexOfAlarmTime);
                _item.setAlarmTime(_tmpAlarmTime);
                final String _tmpAlarmTime2;
                _tmpAlarmTime2 = _cursor.getString(_cursorIndexOfAlarmTime2);
                _item.setAlarmTime2(_tmpAlarmTime2);
                final Integer _tmpAdopt;
                // adopt is read as a nullable Integer, and the next step turns it into a Boolean:
                // NULL gives null, 0 gives false and any other value, such as 1 or 2, gives true.
                if (_cursor.isNull(_cursorIndexOfAdopt)) {
                    _tmpAdopt = null;
                } else {
                    _tmpAdopt = _cursor.getInt(_cursorIndexOfAdopt);
                }
                final Boolean _tmp;
                _tmp = _tmpAdopt == null ? null : _tmpAdopt != 0;
                _item.setAdopt(_tmp);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                _item.setNote(_tmpNote);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen in finally so a
            // failure while mapping a row still frees them.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fetches the plan with the given id, or null when none matches; LIMIT 1 stops after the first
     * row and moveToFirst returning false means the table holds no such id.
     */
    @Override
    public EnhancementPlans getPlanOnBasisOfId(final int id) {
        final String _sql = "SELECT * FROM enhancementplans WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id fills the query's single placeholder; the count of 1 passed to acquire must equal
        // the number of question marks.
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlans = _cursor.getColumnIndexOrThrow("plans");
            final int _cursorIndexOfPeriod = _cursor.getColumnIndexOrThrow("period");
            final int _cursorIndexOfAlarmTime = _cursor.getColumnIndexOrThrow("alarm_time");
            final int _cursorIndexOfAlarmTime2 = _cursor.getColumnIndexOrThrow("alarm_time2");
            final int _cursorIndexOfAdopt = _cursor.getColumnIndexOrThrow("adopt");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final EnhancementPlans _result;
            // moveToFirst is false when the query found no row; that case skips all mapping and
            // returns null.
            if(_cursor.moveToFirst()) {
                _result = new EnhancementPlans();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPlans;
                _tmpPlans = _cursor.getString(_cursorIndexOfPlans);
                _result.setPlans(_tmpPlans);
                final Integer _tmpPeriod;
                if (_cursor.isNull(_cursorIndexOfPeriod)) {
                    _tmpPeriod = null;
                } else {
                    _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                }
                _result.setPeriod(_tmpPeriod);
                final String _tmpAlarmTime;
                _tmpAlarmTime = _cursor.getString(_cursorIndexOfAlarmTime);
                _result.setAlarmTime(_tmpAlarmTime);
                final String _tmpAlarmTime2;
                _tmpAlarmTime2 = _cursor.getString(_cursorIndexOfAlarmTime2);
                _result.setAlarmTime2(_tmpAlarmTime2);
                final Integer _tmpAdopt;
                if (_cursor.isNull(_cursorIndexOfAdopt)) {
                    _tmpAdopt = null;
                } else {
                    _tmpAdopt = _cursor.getInt(_cursorIndexOfAdopt);
                }
                final Boolean _tmp;
                _tmp = _tmpAdopt == null ? null : _tmpAdopt != 0;
                _result.setAdopt(_tmp);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                _result.setNote(_tmpNote);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
            } else {
                // A missing id yields null, so callers must check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the same SQL and the same column mapping as getPlanOnBasisOfId, so both return equal
     * plans, or both return null, for the same id.
     */
    @Override
    public EnhancementPlans getEnhenceItem(final int id) {
        final String _sql = "SELECT * FROM enhancementplans WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlans = _cursor.getColumnIndexOrThrow("plans");
            final int _cursorIndexOfPeriod = _cursor.getColumnIndexOrThrow("period");
            final int _cursorIndexOfAlarmTime = _cursor.getColumnIndexOrThrow("alarm_time");
            final int _cursorIndexOfAlarmTime2 = _cursor.getColumnIndexOrThrow("alarm_time2");
            final int _cursorIndexOfAdopt = _cursor.getColumnIndexOrThrow("adopt");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final EnhancementPlans _result;
            if(_cursor.moveToFirst()) {
                _result = new EnhancementPlans();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPlans;
                _tmpPlans = _cursor.getString(_cursorIndexOfPlans);
                _result.setPlans(_tmpPlans);
                final Integer _tmpPeriod;
                if (_cursor.isNull(_cursorIndexOfPeriod)) {
                    _tmpPeriod = null;
                } else {
                    _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
                }
                _result.setPeriod(_tmpPeriod);
                final String _tmpAlarmTime;
                _tmpAlarmTime = _cursor.getString(_cursorIndexOfAlarmTime);
                _result.setAlarmTime(_tmpAlarmTime);
                final String _tmpAlarmTime2;
                _tmpAlarmTime2 = _cursor.getString(_cursorIndexOfAlarmTime2);
                _result.setAlarmTime2(_tmpAlarmTime2);
                final Integer _tmpAdopt;
                if (_cursor.isNull(_cursorIndexOfAdopt)) {
                    _tmpAdopt = null;
                } else {
                    _tmpAdopt = _cursor.getInt(_cursorIndexOfAdopt);
                }
                final Boolean _tmp;
                _tmp = _tmpAdopt == null ? null : _tmpAdopt != 0;
                _result.setAdopt(_tmp);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                _result.setNote(_tmpNote);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads every waterreminder row into a new list in the order SQLite returns them; an empty
     * table gives an empty list.
     */
    @Override
    public List<WaterReminder> getAllReminder() {
        final String _sql = "SELECT * FROM waterreminder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlanname = _cursor.getColumnIndexOrThrow("plan_name");
            final int _cursorIndexOfStartdate = _cursor.getColumnIndexOrThrow("start_date");
            final int _cursorIndexOfEnddate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfAlarmtime = _cursor.getColumnIndexOrThrow("alarm_time");
            final int _cursorIndexOfAlarmringtone = _cursor.getColumnIndexOrThrow("alarm_ringtone_name");
            final int _cursorIndexOfAlarmringtoneuri = _cursor.getColumnIndexOrThrow("alarm_ringtone_uri");
            final int _cursorIndexOfAlarmring = _cursor.getColumnIndexOrThrow("alarm_ring");
            // Sized to the cursor's row count before iterating.
            final List<WaterReminder> _result = new ArrayList<WaterReminder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WaterReminder _item;
                _item = new WaterReminder();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPlanname;
                _tmpPlanname = _cursor.getString(_cursorIndexOfPlanname);
                _item.setPlanname(_tmpPlanname);
                final String _tmpStartdate;
                _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
                _item.setStartdate(_tmpStartdate);
                final String _tmpEnddate;
                _tmpEnddate = _cursor.getString(_cursorIndexOfEnddate);
                _item.setEnddate(_tmpEnddate);
                final String _tmpAlarmtime;
                _tmpAlarmtime = _cursor.getString(_cursorIndexOfAlarmtime);
                _item.setAlarmtime(_tmpAlarmtime);
                final String _tmpAlarmringtone;
                _tmpAlarmringtone = _cursor.getString(_cursorIndexOfAlarmringtone);
                _item.setAlarmringtone(_tmpAlarmringtone);
                final String _tmpAlarmringtoneuri;
                _tmpAlarmringtoneuri = _cursor.getString(_cursorIndexOfAlarmringtoneuri);
                _item.setAlarmringtoneuri(_tmpAlarmringtoneuri);
                final Integer _tmpAlarmring;
                // alarm_ring is decoded like adopt: NULL gives null, 0 gives false and any
                // non-zero value gives true.
                if (_cursor.isNull(_cursorIndexOfAlarmring)) {
                    _tmpAlarmring = null;
                } else {
                    _tmpAlarmring = _cursor.getInt(_cursorIndexOfAlarmring);
                }
                final Boolean _tmp;
                _tmp = _tmpAlarmring == null ? null : _tmpAlarmring != 0;
                _item.setAlarmring(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the reminder with the given id, or null when there is none.
     */
    @Override
    public WaterReminder getReminderBasisOfId(final int id) {
        final String _sql = "SELECT * FROM waterreminder WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlanname = _cursor.getColumnIndexOrThrow("plan_name");
            final int _cursorIndexOfStartdate = _cursor.getColumnIndexOrThrow("start_date");
            final int _cursorIndexOfEnddate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfAlarmtime = _cursor.getColumnIndexOrThrow("alarm_time");
            final int _cursorIndexOfAlarmringtone = _cursor.getColumnIndexOrThrow("alarm_ringtone_name");
            final int _cursorIndexOfAlarmringtoneuri = _cursor.getColumnIndexOrThrow("alarm_ringtone_uri");
            final int _cursorIndexOfAlarmring = _cursor.getColumnIndexOrThrow("alarm_ring");
            final WaterReminder _result;
            if(_cursor.moveToFirst()) {
                _result = new WaterReminder();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPlanname;
                _tmpPlanname = _cursor.getString(_cursorIndexOfPlanname);
                _result.setPlanname(_tmpPlanname);
                final String _tmpStartdate;
                _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
                _result.setStartdate(_tmpStartdate);
                final String _tmpEnddate;
                _tmpEnddate = _cursor.getString(_cursorIndexOfEnddate);
                _result.setEnddate(_tmpEnddate);
                final String _tmpAlarmtime;
                _tmpAlarmtime = _cursor.getString(_cursorIndexOfAlarmtime);
                _result.setAlarmtime(_tmpAlarmtime);
                final String _tmpAlarmringtone;
                _tmpAlarmringtone = _cursor.getString(_cursorIndexOfAlarmringtone);
                _result.setAlarmringtone(_tmpAlarmringtone);
                final String _tmpAlarmringtoneuri;
                _tmpAlarmringtoneuri = _cursor.getString(_cursorIndexOfAlarmringtoneuri);
                _result.setAlarmringtoneuri(_tmpAlarmringtoneuri);
                final Integer _tmpAlarmring;
                if (_cursor.isNull(_cursorIndexOfAlarmring)) {
                    _tmpAlarmring = null;
                } else {
                    _tmpAlarmring = _cursor.getInt(_cursorIndexOfAlarmring);
                }
                final Boolean _tmp;
                _tmp = _tmpAlarmring == null ? null : _tmpAlarmring != 0;
                _result.setAlarmring(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Issues the same query with the same mapping as getReminderBasisOfId, so both give the same
     * result for the same id.
     */
    @Override
    public WaterReminder getReminderItem(final int id) {
        final String _sql = "SELECT * FROM waterreminder WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlanname = _cursor.getColumnIndexOrThrow("plan_name");
            final int _cursorIndexOfStartdate = _cursor.getColumnIndexOrThrow("start_date");
            final int _cursorIndexOfEnddate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfAlarmtime = _cursor.getColumnIndexOrThrow("alarm_time");
            final int _cursorIndexOfAlarmringtone = _cursor.getColumnIndexOrThrow("alarm_ringtone_name");
            final int _cursorIndexOfAlarmringtoneuri = _cursor.getColumnIndexOrThrow("alarm_ringtone_uri");
            final int _cursorIndexOfAlarmring = _cursor.getColumnIndexOrThrow("alarm_ring");
            final WaterReminder _result;
            if(_cursor.moveToFirst()) {
                _result = new WaterReminder();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPlanname;
                _tmpPlanname = _cursor.getString(_cursorIndexOfPlanname);
                _result.setPlanname(_tmpPlanname);
                final String _tmpStartdate;
                _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
                _result.setStartdate(_tmpStartdate);
                final String _tmpEnddate;
                _tmpEnddate = _cursor.getString(_cursorIndexOfEnddate);
                _result.setEnddate(_tmpEnddate);
                final String _tmpAlarmtime;
                _tmpAlarmtime = _cursor.getString(_cursorIndexOfAlarmtime);
                _result.setAlarmtime(_tmpAlarmtime);
                final String _tmpAlarmringtone;
                _tmpAlarmringtone = _cursor.getString(_cursorIndexOfAlarmringtone);
                _result.setAlarmringtone(_tmpAlarmringtone);
                final String _tmpAlarmringtoneuri;
                _tmpAlarmringtoneuri = _cursor.getString(_cursorIndexOfAlarmringtoneuri);
                _result.setAlarmringtoneuri(_tmpAlarmringtoneuri);
                final Integer _tmpAlarmring;
                if (_cursor.isNull(_cursorIndexOfAlarmring)) {
                    _tmpAlarmring = null;
                } else {
                    _tmpAlarmring = _cursor.getInt(_cursorIndexOfAlarmring);
                }
                final Boolean _tmp;
                _tmp = _tmpAlarmring == null ? null : _tmpAlarmring != 0;
                _result.setAlarmring(_tmp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the date column of every quickmeasure row, Self and friends alike, sorted as text.
     * Duplicate dates are kept, one entry per row.
     */
    @Override
    public List<String> getAllDates() {
        final String _sql = "SELECT date FROM quickmeasure ORDER BY date ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // Only one column is selected, so it sits at position 0 and needs no lookup by
                // name.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getAllDates but limited to rows whose type is exactly Self; under SQLite's default
     * binary comparison, a row stored as self in lower case would not match.
     */
    @Override
    public List<String> getAllQMDates() {
        final String _sql = "SELECT date FROM quickmeasure WHERE type = 'Self' ORDER BY date ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the Self dates but sorts by the numeric processDateTimeStamp instead of the date
     * text. Text sorting compares character by character, so a date beginning 10 sorts before one
     * beginning 9, while the numeric sort puts 9 first.
     */
    @Override
    public List<String> getAllQMDatesMillis() {
        final String _sql = "SELECT date FROM quickmeasure WHERE type = 'Self' ORDER BY processDateTimeStamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists dates of rows whose type is the literal friends, sorted by the date text.
     */
    @Override
    public List<String> getAllQMFDates() {
        final String _sql = "SELECT date FROM quickmeasure WHERE type = 'friends' ORDER BY date ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the friends dates sorted by processDateTimeStamp, so the order follows the numeric
     * timestamp rather than the text of date.
     */
    @Override
    public List<String> getAllQMFDatesMillis() {
        final String _sql = "SELECT date FROM quickmeasure WHERE type = 'friends' ORDER BY processDateTimeStamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fetches one quickmeasure row matching both date and type, or null when none does. If several
     * rows match, LIMIT 1 with no ORDER BY returns one of them, and which one is not fixed. A null
     * date or type binds NULL, which matches nothing, so the result is null.
     */
    @Override
    public QuickMeasureRetroModel getQuickMeasureDataByType(final String date, final String type) {
        final String _sql = "SELECT * FROM quickmeasure WHERE date = ? AND type = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        // Binding order follows the SQL: date fills index 1 and type fills index 2.
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Looks up all 47 column positions by name before reading the row; a column missing
            // from the table makes getColumnIndexOrThrow throw before any mapping starts.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProcessDate = _cursor.getColumnIndexOrThrow("processDate");
            final int _cursorIndexOfProcessDateTimeStamp = _cursor.getColumnIndexOrThrow("processDateTimeStamp");
            final int _cursorIndexOfW1 = _cursor.getColumnIndexOrThrow("w1");
            final int _cursorIndexOfW2 = _cursor.getColumnIndexOrThrow("w2");
            final int _cursorIndexOfW3 = _cursor.getColumnIndexOrThrow("w3");
            final int _cursorIndexOfWt = _cursor.getColumnIndexOrThrow("wt");
            final int _cursorIndexOfFwt = _cursor.getColumnIndexOrThrow("fwt");
            final int _cursorIndexOfSp1 = _cursor.getColumnIndexOrThrow("sp1");
            final int _cursorIndexOfSp4 = _cursor.getColumnIndexOrThrow("sp4");
            final int _cursorIndexOfSpt = _cursor.getColumnIndexOrThrow("spt");
            final int _cursorIndexOfP1 = _cursor.getColumnIndexOrThrow("p1");
            final int _cursorIndexOfP4 = _cursor.getColumnIndexOrThrow("p4");
            final int _cursorIndexOfPt = _cursor.getColumnIndexOrThrow("pt");
            final int _cursorIndexOfSmoothness = _cursor.getColumnIndexOrThrow("smoothness");
            final int _cursorIndexOfUniformity = _cursor.getColumnIndexOrThrow("uniformity");
            final int _cursorIndexOfSkinAge = _cursor.getColumnIndexOrThrow("skinAge");
            final int _cursorIndexOfDarkcircle = _cursor.getColumnIndexOrThrow("darkcircle");
            final int _cursorIndexOfRedness = _cursor.getColumnIndexOrThrow("redness");
            final int _cursorIndexOfAcne = _cursor.getColumnIndexOrThrow("acne");
            final int _cursorIndexOfArea1ImagePath = _cursor.getColumnIndexOrThrow("area1ImagePath");
            final int _cursorIndexOfArea2ImagePath = _cursor.getColumnIndexOrThrow("area2ImagePath");
            final int _cursorIndexOfArea3ImagePath = _cursor.getColumnIndexOrThrow("area3ImagePath");
            final int _cursorIndexOfArea4ImagePath = _cursor.getColumnIndexOrThrow("area4ImagePath");
            final int _cursorIndexOfW1ProcessedPath = _cursor.getColumnIndexOrThrow("w1ProcessedPath");
            final int _cursorIndexOfW2ProcessedPath = _cursor.getColumnIndexOrThrow("w2ProcessedPath");
            final int _cursorIndexOfW3ProcessedPath = _cursor.getColumnIndexOrThrow("w3ProcessedPath");
            final int _cursorIndexOfFw1ProcessedPath = _cursor.getColumnIndexOrThrow("fw1ProcessedPath");
            final int _cursorIndexOfFw2ProcessedPath = _cursor.getColumnIndexOrThrow("fw2ProcessedPath");
            final int _cursorIndexOfFw3ProcessedPath = _cursor.getColumnIndexOrThrow("fw3ProcessedPath");
            final int _cursorIndexOfP1ProcessedPath = _cursor.getColumnIndexOrThrow("p1ProcessedPath");
            final int _cursorIndexOfP4ProcessedPath = _cursor.getColumnIndexOrThrow("p4ProcessedPath");
            final int _cursorIndexOfSpColor1ProcessedPath = _cursor.getColumnIndexOrThrow("spColor1ProcessedPath");
            final int _cursorIndexOfSpColor4ProcessedPath = _cursor.getColumnIndexOrThrow("spColor4ProcessedPath");
            final int _cursorIndexOfOutputU4ProcessedPath = _cursor.getColumnIndexOrThrow("outputU4ProcessedPath");
            final int _cursorIndexOfOutputRedProcessedPath = _cursor.getColumnIndexOrThrow("outputRedProcessedPath");
            final int _cursorIndexOfOutputAcneProcessedPath = _cursor.getColumnIndexOrThrow("outputAcneProcessedPath");
            final int _cursorIndexOfProcessDateString = _cursor.getColumnIndexOrThrow("processDateString");
            final int _cursorIndexOfFlashStatus = _cursor.getColumnIndexOrThrow("flashStatus");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfRect1 = _cursor.getColumnIndexOrThrow("rect1");
            final int _cursorIndexOfRect2 = _cursor.getColumnIndexOrThrow("rect2");
            final int _cursorIndexOfRect3 = _cursor.getColumnIndexOrThrow("rect3");
            final int _cursorIndexOfRect4 = _cursor.getColumnIndexOrThrow("rect4");
            final int _cursorIndexOfRect5 = _cursor.getColumnIndexOrThrow("rect5");
            final QuickMeasureRetroModel _result;
            if(_cursor.moveToFirst()) {
                _result = new QuickMeasureRetroModel();
                final Integer _tmpUserId;
                // userId and processDate are checked for NULL so that they keep their null meaning
                // on the model.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _result.setUserId(_tmpUserId);
                final Long _tmpProcessDate;
                if (_cursor.isNull(_cursorIndexOfProcessDate)) {
                    _tmpProcessDate = null;
                } else {
                    _tmpProcessDate = _cursor.getLong(_cursorIndexOfProcessDate);
                }
                _result.setProcessDate(_tmpProcessDate);
                // The timestamp and all measurement values are read with getDouble and no null
                // check, matching the primitive doubles the adapter writes.
                final double _tmpProcessDateTimeStamp;
                _tmpProcessDateTimeStamp = _cursor.getDouble(_cursorIndexOfProcessDateTimeStamp);
                _result.setProcessDateTimeStamp(_tmpProcessDateTimeStamp);
                final double _tmpW1;
                _tmpW1 = _cursor.getDouble(_cursorIndexOfW1);
                _result.setW1(_tmpW1);
                final double _tmpW2;
                _tmpW2 = _cursor.getDouble(_cursorIndexOfW2);
                _result.setW2(_tmpW2);
                final double _tmpW3;
                _tmpW3 = _cursor.getDouble(_cursorIndexOfW3);
                _result.setW3(_tmpW3);
                final double _tmpWt;
                _tmpWt = _cursor.getDouble(_cursorIndexOfWt);
                _result.setWt(_tmpWt);
                final double _tmpFwt;
                _tmpFwt = _cursor.getDouble(_cursorIndexOfFwt);
                _result.setFwt(_tmpFwt);
                final double _tmpSp1;
                _tmpSp1 = _cursor.getDouble(_cursorIndexOfSp1);
                _result.setSp1(_tmpSp1);
                final double _tmpSp4;
                _tmpSp4 = _cursor.getDouble(_cursorIndexOfSp4);
                _result.setSp4(_tmpSp4);
                final double _tmpSpt;
                _tmpSpt = _cursor.getDouble(_cursorIndexOfSpt);
                _result.setSpt(_tmpSpt);
                final double _tmpP1;
                _tmpP1 = _cursor.getDouble(_cursorIndexOfP1);
                _result.setP1(_tmpP1);
                final double _tmpP4;
                _tmpP4 = _cursor.getDouble(_cursorIndexOfP4);
                _result.setP4(_tmpP4);
                final double _tmpPt;
                _tmpPt = _cursor.getDouble(_cursorIndexOfPt);
                _result.setPt(_tmpPt);
                final double _tmpSmoothness;
                _tmpSmoothness = _cursor.getDouble(_cursorIndexOfSmoothness);
                _result.setSmoothness(_tmpSmoothness);
                final double _tmpUniformity;
                _tmpUniformity = _cursor.getDouble(_cursorIndexOfUniformity);
                _result.setUniformity(_tmpUniformity);
                final double _tmpSkinAge;
                _tmpSkinAge = _cursor.getDouble(_cursorIndexOfSkinAge);
                _result.setSkinAge(_tmpSkinAge);
                final double _tmpDarkcircle;
                _tmpDarkcircle = _cursor.getDouble(_cursorIndexOfDarkcircle);
                _result.setDarkcircle(_tmpDarkcircle);
                final double _tmpRedness;
                _tmpRedness = _cursor.getDouble(_cursorIndexOfRedness);
                _result.setRedness(_tmpRedness);
                final double _tmpAcne;
                _tmpAcne = _cursor.getDouble(_cursorIndexOfAcne);
                _result.setAcne(_tmpAcne);
                final String _tmpArea1ImagePath;
                _tmpArea1ImagePath = _cursor.getString(_cursorIndexOfArea1ImagePath);
                _result.setArea1ImagePath(_tmpArea1ImagePath);
                final String _tmpArea2ImagePath;
                _tmpArea2ImagePath = _cursor.getString(_cursorIndexOfArea2ImagePath);
                _result.setArea2ImagePath(_tmpArea2ImagePath);
                final String _tmpArea3ImagePath;
                _tmpArea3ImagePath = _cursor.getString(_cursorIndexOfArea3ImagePath);
                _result.setArea3ImagePath(_tmpArea3ImagePath);
                final String _tmpArea4ImagePath;
                _tmpArea4ImagePath = _cursor.getString(_cursorIndexOfArea4ImagePath);
                _result.setArea4ImagePath(_tmpArea4ImagePath);
                final String _tmpW1ProcessedPath;
                _tmpW1ProcessedPath = _cursor.getString(_cursorIndexOfW1ProcessedPath);
                _result.setW1ProcessedPath(_tmpW1ProcessedPath);
                final String _tmpW2ProcessedPath;
                _tmpW2ProcessedPath = _cursor.getString(_cursorIndexOfW2ProcessedPath);
                _result.setW2ProcessedPath(_tmpW2ProcessedPath);
                final String _tmpW3ProcessedPath;
                _tmpW3ProcessedPath = _cursor.getString(_cursorIndexOfW3ProcessedPath);
                _result.setW3ProcessedPath(_tmpW3ProcessedPath);
                final String _tmpFw1ProcessedPath;
                _tmpFw1ProcessedPath = _cursor.getString(_cursorIndexOfFw1ProcessedPath);
                _result.setFw1ProcessedPath(_tmpFw1ProcessedPath);
                final String _tmpFw2ProcessedPath;
                _tmpFw2ProcessedPath = _cursor.getString(_cursorIndexOfFw2ProcessedPath);
                _result.setFw2ProcessedPath(_tmpFw2ProcessedPath);
                final String _tmpFw3ProcessedPath;
                _tmpFw3ProcessedPath = _cursor.getString(_cursorIndexOfFw3ProcessedPath);
                _result.setFw3ProcessedPath(_tmpFw3ProcessedPath);
                final String _tmpP1ProcessedPath;
                _tmpP1ProcessedPath = _cursor.getString(_cursorIndexOfP1ProcessedPath);
                _result.setP1ProcessedPath(_tmpP1ProcessedPath);
                final String _tmpP4ProcessedPath;
                _tmpP4ProcessedPath = _cursor.getString(_cursorIndexOfP4ProcessedPath);
                _result.setP4ProcessedPath(_tmpP4ProcessedPath);
                final String _tmpSpColor1ProcessedPath;
                _tmpSpColor1ProcessedPath = _cursor.getString(_cursorIndexOfSpColor1ProcessedPath);
                _result.setSpColor1ProcessedPath(_tmpSpColor1ProcessedPath);
                final String _tmpSpColor4ProcessedPath;
                _tmpSpColor4ProcessedPath = _cursor.getString(_cursorIndexOfSpColor4ProcessedPath);
                _result.setSpColor4ProcessedPath(_tmpSpColor4ProcessedPath);
                final String _tmpOutputU4ProcessedPath;
                _tmpOutputU4ProcessedPath = _cursor.getString(_cursorIndexOfOutputU4ProcessedPath);
                _result.setOutputU4ProcessedPath(_tmpOutputU4ProcessedPath);
                final String _tmpOutputRedProcessedPath;
                _tmpOutputRedProcessedPath = _cursor.getString(_cursorIndexOfOutputRedProcessedPath);
                _result.setOutputRedProcessedPath(_tmpOutputRedProcessedPath);
                final String _tmpOutputAcneProcessedPath;
                _tmpOutputAcneProcessedPath = _cursor.getString(_cursorIndexOfOutputAcneProcessedPath);
                _result.setOutputAcneProcessedPath(_tmpOutputAcneProcessedPath);
                final String _tmpProcessDateString;
                _tmpProcessDateString = _cursor.getString(_cursorIndexOfProcessDateString);
                _result.setProcessDateString(_tmpProcessDateString);
                // flashStatus is decoded from the stored integer: NULL gives null, 0 gives false
                // and any other value gives true.
                final Integer _tmpFlashStatus;
                if (_cursor.isNull(_cursorIndexOfFlashStatus)) {
                    _tmpFlashStatus = null;
                } else {
                    _tmpFlashStatus = _cursor.getInt(_cursorIndexOfFlashStatus);
                }
                final Boolean _tmp;
                _tmp = _tmpFlashStatus == null ? null : _tmpFlashStatus != 0;
                _result.setFlashStatus(_tmp);
                // Here id is checked for NULL, because this entity's id is a nullable Integer,
                // unlike the primitive ids of the other tables.
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                // type is set directly on the model's field, matching how the adapter reads it.
                _result.type = _tmpType;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                // Each rect column is read as a string and passed to AreaTypeConverter.fromString
                // to rebuild the rect value; a NULL column reaches that converter as a null
                // string.
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfRect1);
                _result.setRect1(AreaTypeConverter.fromString(_tmp_2));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfRect2);
                _result.setRect2(AreaTypeConverter.fromString(_tmp_4));
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfRect3);
                _result.setRect3(AreaTypeConverter.fromString(_tmp_6));
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfRect4);
                _result.setRect4(AreaTypeConverter.fromString(_tmp_8));
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfRect5);
                _result.setRect5(AreaTypeConverter.fromString(_tmp_10));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like getQuickMeasureDataByType but matches on date alone, so the row returned may be a Self
     * or a friends row when both share the date. Returns null when no row has that date.
     */
    @Override
    public QuickMeasureRetroModel getQuickMeasureData(final String date) {
        final String _sql = "SELECT * FROM quickmeasure WHERE date = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfProcessDate = _cursor.getColumnIndexOrThrow("processDate");
            final int _cursorIndexOfProcessDateTimeStamp = _cursor.getColumnIndexOrThrow("processDateTimeStamp");
            final int _cursorIndexOfW1 = _cursor.getColumnIndexOrThrow("w1");
            final int _cursorIndexOfW2 = _cursor.getColumnIndexOrThrow("w2");
            final int _cursorIndexOfW3 = _cursor.getColumnIndexOrThrow("w3");
            final int _cursorIndexOfWt = _cursor.getColumnIndexOrThrow("wt");
            final int _cursorIndexOfFwt = _cursor.getColumnIndexOrThrow("fwt");
            final int _cursorIndexOfSp1 = _cursor.getColumnIndexOrThrow("sp1");
            final int _cursorIndexOfSp4 = _cursor.getColumnIndexOrThrow("sp4");
            final int _cursorIndexOfSpt = _cursor.getColumnIndexOrThrow("spt");
            final int _cursorIndexOfP1 = _cursor.getColumnIndexOrThrow("p1");
            final int _cursorIndexOfP4 = _cursor.getColumnIndexOrThrow("p4");
            final int _cursorIndexOfPt = _cursor.getColumnIndexOrThrow("pt");
            final int _cursorIndexOfSmoothness = _cursor.getColumnIndexOrThrow("smoothness");
            final int _cursorIndexOfUniformity = _cursor.getColumnIndexOrThrow("uniformity");
            final int _cursorIndexOfSkinAge = _cursor.getColumnIndexOrThrow("skinAge");
            final int _cursorIndexOfDarkcircle = _cursor.getColumnIndexOrThrow("darkcircle");
            final int _cursorIndexOfRedness = _cursor.getColumnIndexOrThrow("redness");
            final int _cursorIndexOfAcne = _cursor.getColumnIndexOrThrow("acne");
            final int _cursorIndexOfArea1ImagePath = _cursor.getColumnIndexOrThrow("area1ImagePath");
            final int _cursorIndexOfArea2ImagePath = _cursor.getColumnIndexOrThrow("area2ImagePath");
            final int _cursorIndexOfArea3ImagePath = _cursor.getColumnIndexOrThrow("area3ImagePath");
            final int _cursorIndexOfArea4ImagePath = _cursor.getColumnIndexOrThrow("area4ImagePath");
            final int _cursorIndexOfW1ProcessedPath = _cursor.getColumnIndexOrThrow("w1ProcessedPath");
            final int _cursorIndexOfW2ProcessedPath = _cursor.getColumnIndexOrThrow("w2ProcessedPath");
            final int _cursorIndexOfW3ProcessedPath = _cursor.getColumnIndexOrThrow("w3ProcessedPath");
            final int _cursorIndexOfFw1ProcessedPath = _cursor.getColumnIndexOrThrow("fw1ProcessedPath");
            final int _cursorIndexOfFw2ProcessedPath = _cursor.getColumnIndexOrThrow("fw2ProcessedPath");
            final int _cursorIndexOfFw3ProcessedPath = _cursor.getColumnIndexOrThrow("fw3ProcessedPath");
            final int _cursorIndexOfP1ProcessedPath = _cursor.getColumnIndexOrThrow("p1ProcessedPath");
            final int _cursorIndexOfP4ProcessedPath = _cursor.getColumnIndexOrThrow("p4ProcessedPath");
            final int _cursorIndexOfSpColor1ProcessedPath = _cursor.getColumnIndexOrThrow("spColor1ProcessedPath");
            final int _cursorIndexOfSpColor4ProcessedPath = _cursor.getColumnIndexOrThrow("spColor4ProcessedPath");
            final int _cursorIndexOfOutputU4ProcessedPath = _cursor.getColumnIndexOrThrow("outputU4ProcessedPath");
            final int _cursorIndexOfOutputRedProcessedPath = _cursor.getColumnIndexOrThrow("outputRedProcessedPath");
            final int _cursorIndexOfOutputAcneProcessedPath = _cursor.getColumnIndexOrThrow("outputAcneProcessedPath");
            final int _cursorIndexOfProcessDateString = _cursor.getColumnIndexOrThrow("processDateString");
            final int _cursorIndexOfFlashStatus = _cursor.getColumnIndexOrThrow("flashStatus");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfRect1 = _cursor.getColumnIndexOrThrow("rect1");
            final int _cursorIndexOfRect2 = _cursor.getColumnIndexOrThrow("rect2");
            final int _cursorIndexOfRect3 = _cursor.getColumnIndexOrThrow("rect3");
            final int _cursorIndexOfRect4 = _cursor.getColumnIndexOrThrow("rect4");
            final int _cursorIndexOfRect5 = _cursor.getColumnIndexOrThrow("rect5");
            final QuickMeasureRetroModel _result;
            if(_cursor.moveToFirst()) {
                _result = new QuickMeasureRetroModel();
                final Integer _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _result.setUserId(_tmpUserId);
                final Long _tmpProcessDate;
                if (_cursor.isNull(_cursorIndexOfProcessDate)) {
                    _tmpProcessDate = null;
                } else {
                    _tmpProcessDate = _cursor.getLong(_cursorIndexOfProcessDate);
                }
                _result.setProcessDate(_tmpProcessDate);
                final double _tmpProcessDateTimeStamp;
                _tmpProcessDateTimeStamp = _cursor.getDouble(_cursorIndexOfProcessDateTimeStamp);
                _result.setProcessDateTimeStamp(_tmpProcessDateTimeStamp);
                final double _tmpW1;
                _tmpW1 = _cursor.getDouble(_cursorIndexOfW1);
                _result.setW1(_tmpW1);
                final double _tmpW2;
                _tmpW2 = _cursor.getDouble(_cursorIndexOfW2);
                _result.setW2(_tmpW2);
                final double _tmpW3;
                _tmpW3 = _cursor.getDouble(_cursorIndexOfW3);
                _result.setW3(_tmpW3);
                final double _tmpWt;
                _tmpWt = _cursor.getDouble(_cursorIndexOfWt);
                _result.setWt(_tmpWt);
                final double _tmpFwt;
                _tmpFwt = _cursor.getDouble(_cursorIndexOfFwt);
                _result.setFwt(_tmpFwt);
                final double _tmpSp1;
                _tmpSp1 = _cursor.getDouble(_cursorIndexOfSp1);
                _result.setSp1(_tmpSp1);
                final double _tmpSp4;
                _tmpSp4 = _cursor.getDouble(_cursorIndexOfSp4);
                _result.setSp4(_tmpSp4);
                final double _tmpSpt;
                _tmpSpt = _cursor.getDouble(_cursorIndexOfSpt);
                _result.setSpt(_tmpSpt);
                final double _tmpP1;
                _tmpP1 = _cursor.getDouble(_cursorIndexOfP1);
                _result.setP1(_tmpP1);
                final double _tmpP4;
                _tmpP4 = _cursor.getDouble(_cursorIndexOfP4);
                _result.setP4(_tmpP4);
                final double _tmpPt;
                _tmpPt = _cursor.getDouble(_cursorIndexOfPt);
                _result.setPt(_tmpPt);
                final double _tmpSmoothness;
                _tmpSmoothness = _cursor.getDouble(_cursorIndexOfSmoothness);
                _result.setSmoothness(_tmpSmoothness);
                final double _tmpUniformity;
                _tmpUniformity = _cursor.getDouble(_cursorIndexOfUniformity);
                _result.setUniformity(_tmpUniformity);
                final double _tmpSkinAge;
                _tmpSkinAge = _cursor.getDouble(_cursorIndexOfSkinAge);
                _result.setSkinAge(_tmpSkinAge);
                final double _tmpDarkcircle;
                _tmpDarkcircle = _cursor.getDouble(_cursorIndexOfDarkcircle);
                _result.setDarkcircle(_tmpDarkcircle);
                final double _tmpRedness;
                _tmpRedness = _cursor.getDouble(_cursorIndexOfRedness);
                _result.setRedness(_tmpRedness);
                final double _tmpAcne;
                _tmpAcne = _cursor.getDouble(_cursorIndexOfAcne);
                _result.setAcne(_tmpAcne);
                final String _tmpArea1ImagePath;
                _tmpArea1ImagePath = _cursor.getString(_cursorIndexOfArea1ImagePath);
                _result.setArea1ImagePath(_tmpArea1ImagePath);
                final String _tmpArea2ImagePath;
                _tmpArea2ImagePath = _cursor.getString(_cursorIndexOfArea2ImagePath);
                _result.setArea2ImagePath(_tmpArea2ImagePath);
                final String _tmpArea3ImagePath;
                _tmpArea3ImagePath = _cursor.getString(_cursorIndexOfArea3ImagePath);
                _result.setArea3ImagePath(_tmpArea3ImagePath);
                final String _tmpArea4ImagePath;
                _tmpArea4ImagePath = _cursor.getString(_cursorIndexOfArea4ImagePath);
                _result.setArea4ImagePath(_tmpArea4ImagePath);
                final String _tmpW1ProcessedPath;
                _tmpW1ProcessedPath = _cursor.getString(_cursorIndexOfW1ProcessedPath);
                _result.setW1ProcessedPath(_tmpW1ProcessedPath);
                final String _tmpW2ProcessedPath;
                _tmpW2ProcessedPath = _cursor.getString(_cursorIndexOfW2ProcessedPath);
                _result.setW2ProcessedPath(_tmpW2ProcessedPath);
                final String _tmpW3ProcessedPath;
                _tmpW3ProcessedPath = _cursor.getString(_cursorIndexOfW3ProcessedPath);
                _result.setW3ProcessedPath(_tmpW3ProcessedPath);
                final String _tmpFw1ProcessedPath;
                _tmpFw1ProcessedPath = _cursor.getString(_cursorIndexOfFw1ProcessedPath);
                _result.setFw1ProcessedPath(_tmpFw1ProcessedPath);
                final String _tmpFw2ProcessedPath;
                _tmpFw2ProcessedPath = _cursor.getString(_cursorIndexOfFw2ProcessedPath);
                _result.setFw2ProcessedPath(_tmpFw2ProcessedPath);
                final String _tmpFw3ProcessedPath;
                _tmpFw3ProcessedPath = _cursor.getString(_cursorIndexOfFw3ProcessedPath);
                _result.setFw3ProcessedPath(_tmpFw3ProcessedPath);
                final String _tmpP1ProcessedPath;
                _tmpP1ProcessedPath = _cursor.getString(_cursorIndexOfP1ProcessedPath);
                _result.setP1ProcessedPath(_tmpP1ProcessedPath);
                final String _tmpP4ProcessedPath;
                _tmpP4ProcessedPath = _cursor.getString(_cursorIndexOfP4ProcessedPath);
                _result.setP4ProcessedPath(_tmpP4ProcessedPath);
                final String _tmpSpColor1ProcessedPath;
                _tmpSpColor1ProcessedPath = _cursor.getString(_cursorIndexOfSpColor1ProcessedPath);
                _result.setSpColor1ProcessedPath(_tmpSpColor1ProcessedPath);
                final String _tmpSpColor4ProcessedPath;
                _tmpSpColor4ProcessedPath = _cursor.getString(_cursorIndexOfSpColor4ProcessedPath);
                _result.setSpColor4ProcessedPath(_tmpSpColor4ProcessedPath);
                final String _tmpOutputU4ProcessedPath;
                _tmpOutputU4ProcessedPath = _cursor.getString(_cursorIndexOfOutputU4ProcessedPath);
                _result.setOutputU4ProcessedPath(_tmpOutputU4ProcessedPath);
                final String _tmpOutputRedProcessedPath;
                _tmpOutputRedProcessedPath = _cursor.getString(_cursorIndexOfOutputRedProcessedPath);
                _result.setOutputRedProcessedPath(_tmpOutputRedProcessedPath);
                final String _tmpOutputAcneProcessedPath;
                _tmpOutputAcneProcessedPath = _cursor.getString(_cursorIndexOfOutputAcneProcessedPath);
                _result.setOutputAcneProcessedPath(_tmpOutputAcneProcessedPath);
                final String _tmpProcessDateString;
                _tmpProcessDateString = _cursor.getString(_cursorIndexOfProcessDateString);
                _result.setProcessDateString(_tmpProcessDateString);
                final Integer _tmpFlashStatus;
                if (_cursor.isNull(_cursorIndexOfFlashStatus)) {
                    _tmpFlashStatus = null;
                } else {
                    _tmpFlashStatus = _cursor.getInt(_cursorIndexOfFlashStatus);
                }
                final Boolean _tmp;
                _tmp = _tmpFlashStatus == null ? null : _tmpFlashStatus != 0;
                _result.setFlashStatus(_tmp);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.type = _tmpType;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfRect1);
                _result.setRect1(AreaTypeConverter.fromString(_tmp_2));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfRect2);
                _result.setRect2(AreaTypeConverter.fromString(_tmp_4));
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfRect3);
                _result.setRect3(AreaTypeConverter.fromString(_tmp_6));
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfRect4);
                _result.setRect4(AreaTypeConverter.fromString(_tmp_8));
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfRect5);
                _result.setRect5(AreaTypeConverter.fromString(_tmp_10));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every uniqueidforupdation value from preciseresult, sorted as text; each one can
     * later be passed to getPreciseMeasureData to load its full row.
     */
    @Override
    public List<String> getAllDatesPrecise() {
        final String _sql = "SELECT uniqueidforupdation FROM preciseresult ORDER BY uniqueidforupdation ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the keys of preciseresult rows with the given category and area, sorted as text. A
     * null category or area binds NULL, which matches nothing, so the list comes back empty.
     */
    @Override
    public List<String> getAllDatesPreciseAreaCat(final String category, final String area) {
        final String _sql = "SELECT uniqueidforupdation FROM preciseresult WHERE category = ? AND area = ? ORDER BY uniqueidforupdation ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        // area fills the second placeholder, after category, following the order in the SQL.
        _argIndex = 2;
        if (area == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, area);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The argument, although named date, is compared with uniqueidforupdation, so it must be one
     * of the keys returned by the two listing methods above. Returns the matching row or null.
     */
    @Override
    public PreciseResult getPreciseMeasureData(final String date) {
        final String _sql = "SELECT * FROM preciseresult WHERE uniqueidforupdation = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUniqueidforupdation = _cursor.getColumnIndexOrThrow("uniqueidforupdation");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfFlashStatus = _cursor.getColumnIndexOrThrow("flashStatus");
            final int _cursorIndexOfOriginalImagePath = _cursor.getColumnIndexOrThrow("originalImagePath");
            final int _cursorIndexOfProcessDate = _cursor.getColumnIndexOrThrow("processDate");
            final int _cursorIndexOfProcessDateString = _cursor.getColumnIndexOrThrow("processDateString");
            final int _cursorIndexOfProcessedImagePath = _cursor.getColumnIndexOrThrow("processedImagePath");
            final int _cursorIndexOfScoreFw = _cursor.getColumnIndexOrThrow("scoreFw");
            final int _cursorIndexOfScorePore = _cursor.getColumnIndexOrThrow("scorePore");
            final int _cursorIndexOfSkinBrightness = _cursor.getColumnIndexOrThrow("skinBrightness");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfRgb0 = _cursor.getColumnIndexOrThrow("rgb0");
            final int _cursorIndexOfRgb1 = _cursor.getColumnIndexOrThrow("rgb1");
            final int _cursorIndexOfRgb2 = _cursor.getColumnIndexOrThrow("rgb2");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
            final PreciseResult _result;
            // No row for the key means null; otherwise every column is copied across, all as
            // strings except the int id.
            if (_cursor.moveToFirst()) {
                _result = new PreciseResult();
                final String _tmpUniqueidforupdation;
                _tmpUniqueidforupdation = _cursor.getString(_cursorIndexOfUniqueidforupdation);
                _result.setUniqueidforupdation(_tmpUniqueidforupdation);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _result.setArea(_tmpArea);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                _result.setCategory(_tmpCategory);
                final String _tmpFlashStatus;
                _tmpFlashStatus = _cursor.getString(_cursorIndexOfFlashStatus);
                _result.setFlashStatus(_tmpFlashStatus);
                final String _tmpOriginalImagePath;
                _tmpOriginalImagePath = _cursor.getString(_cursorIndexOfOriginalImagePath);
                _result.setOriginalImagePath(_tmpOriginalImagePath);
                final String _tmpProcessDate;
                _tmpProcessDate = _cursor.getString(_cursorIndexOfProcessDate);
                _result.setProcessDate(_tmpProcessDate);
                final String _tmpProcessDateString;
                _tmpProcessDateString = _cursor.getString(_cursorIndexOfProcessDateString);
                _result.setProcessDateString(_tmpProcessDateString);
                final String _tmpProcessedImagePath;
                _tmpProcessedImagePath = _cursor.getString(_cursorIndexOfProcessedImagePath);
                _result.setProcessedImagePath(_tmpProcessedImagePath);
                final String _tmpScoreFw;
                _tmpScoreFw = _cursor.getString(_cursorIndexOfScoreFw);
                _result.setScoreFw(_tmpScoreFw);
                final String _tmpScorePore;
                _tmpScorePore = _cursor.getString(_cursorIndexOfScorePore);
                _result.setScorePore(_tmpScorePore);
                final String _tmpSkinBrightness;
                _tmpSkinBrightness = _cursor.getString(_cursorIndexOfSkinBrightness);
                _result.setSkinBrightness(_tmpSkinBrightness);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final String _tmpRgb0;
                _tmpRgb0 = _cursor.getString(_cursorIndexOfRgb0);
                _result.setRgb0(_tmpRgb0);
                final String _tmpRgb1;
                _tmpRgb1 = _cursor.getString(_cursorIndexOfRgb1);
                _result.setRgb1(_tmpRgb1);
                final String _tmpRgb2;
                _tmpRgb2 = _cursor.getString(_cursorIndexOfRgb2);
                _result.setRgb2(_tmpRgb2);
                final String _tmpCategoryName;
                _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                _result.setCategoryName(_tmpCategoryName);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The argument is compared with the type column, so this returns every diagnose row of that
     * type, in the order SQLite returns them, or an empty list.
     */
    @Override
    public List<DiagnoseRetroModel> getAllDiagnose(final int id) {
        final String _sql = "SELECT * FROM diagnose WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfIsNewKey = _cursor.getColumnIndexOrThrow("isNewKey");
            final int _cursorIndexOfIsNewKeysData = _cursor.getColumnIndexOrThrow("isNewKeysData");
            // Sized to the cursor's row count before the loop fills it.
            final List<DiagnoseRetroModel> _result = new ArrayList<DiagnoseRetroModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DiagnoseRetroModel _item;
                _item = new DiagnoseRetroModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final boolean _tmpIsNewKey;
                final int _tmp;
                // isNewKey is read as an int with no null check, and any non-zero value becomes
                // true, matching the 1 or 0 the adapter always writes.
                _tmp = _cursor.getInt(_cursorIndexOfIsNewKey);
                _tmpIsNewKey = _tmp != 0;
                _item.setNewKey(_tmpIsNewKey);
                final String _tmpIsNewKeysData;
                _tmpIsNewKeysData = _cursor.getString(_cursorIndexOfIsNewKeysData);
                _item.setIsNewKeysData(_tmpIsNewKeysData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fetches the single diagnose row with the given id, or null when there is none.
     */
    @Override
    public DiagnoseRetroModel getDiagnoseData(final int id) {
        final String _sql = "SELECT * FROM diagnose WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfIsNewKey = _cursor.getColumnIndexOrThrow("isNewKey");
            final int _cursorIndexOfIsNewKeysData = _cursor.getColumnIndexOrThrow("isNewKeysData");
            final DiagnoseRetroModel _result;
            // When moveToFirst fails the id is absent, mapping is skipped and null is returned.
            if(_cursor.moveToFirst()) {
                _result = new DiagnoseRetroModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _result.setData(_tmpData);
                final boolean _tmpIsNewKey;
                final int _tmp;
                // Same decoding as in getAllDiagnose: 0 gives false, anything else gives true.
                _tmp = _cursor.getInt(_cursorIndexOfIsNewKey);
                _tmpIsNewKey = _tmp != 0;
                _result.setNewKey(_tmpIsNewKey);
                final String _tmpIsNewKeysData;
                _tmpIsNewKeysData = _cursor.getString(_cursorIndexOfIsNewKeysData);
                _result.setIsNewKeysData(_tmpIsNewKeysData);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed on every path, including when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
