/*
 * Declares the Room data-access methods for the five tables; the implementation comes from
 * getDatabaseInterface. Every insert uses IGNORE, so a row whose primary key already exists is
 * skipped and the call returns -1 instead of overwriting stored data. The other methods fall into
 * three groups: distinct date lists, single rows fetched by key, and updates or deletes that
 * report the number of affected rows.
 */
package com.norsato.components.EnhancementRoomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.home.water.WaterReminder;
import com.norsato.features.measure.model.PreciseResult;

import java.util.List;

@Dao
public interface DatabaseInterface {

    /**
     * Returns the new rowid, or -1 when the IGNORE strategy skips the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertPlan(EnhancementPlans plans);

    /**
     * A PreciseResult whose uniqueidforupdation already exists is dropped, and the stored row
     * stays unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertModel(PreciseResult preciseResult);

    /**
     * quickmeasure is keyed by date, so a second insert for the same date is ignored and the first
     * measurement is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertQuickMeasure(QuickMeasureRetroModel quickMeasureRetroModel);

    /**
     * flashStatus has INTEGER affinity, so SQLite converts the text literal '0' to a number before
     * comparing and it matches stored 0 values. The results are distinct date strings in ascending
     * text order.
     */
    @Query("select distinct date from quickmeasure where flashStatus = '0' order by date")
    List<String> getAllQMDates();

    @Query("select distinct date from quickmeasure where flashStatus = '1' order by date")
    List<String> getAllQMFDates();

    /**
     * Uses the same flash filter as getAllQMDates but returns processDateTimeStamp values, still
     * ordered by the date column.
     */
    @Query("select distinct processDateTimeStamp from quickmeasure where flashStatus = '0' order by date")
    List<String> getAllQMDatesMillis();

    @Query("select distinct processDateTimeStamp from quickmeasure where flashStatus = '1' order by date")
    List<String> getAllQMFDatesMillis();

    @Query("select distinct processDateString from preciseresult order by processDateString")
    List<String> getAllDates();

    /**
     * Exact match on both area and category; a null argument matches no rows because '=' with NULL
     * is never true in SQL.
     */
    @Query("select distinct processDateString from preciseresult where area =:area and category =:category order by processDateString")
    List<String> getAllDatesPreciseAreaCat(String area, String category);

    @Query("select distinct processDateString from preciseresult order by processDateString")
    List<String> getAllDatesPrecise();

    /**
     * At most one row can match because date is the primary key; returns null when none does.
     */
    @Query("select * from quickmeasure where date =:processedDate")
    QuickMeasureRetroModel getQuickMeasureData(String processedDate);

    // get Quick Measure Data according to the type
    @Query("select * from quickmeasure where type =:type and date =:processedDate")
    QuickMeasureRetroModel getQuickMeasureDataByType(String type, String processedDate);

    /**
     * The argument is compared with uniqueidforupdation, the primary key, so the result is a
     * single row or null.
     */
    @Query("select * from preciseresult where uniqueidforupdation =:processedDate")
    PreciseResult getPreciseMeasureData(String processedDate);

    @Query("select * from enhancementplans")
    List<EnhancementPlans> getAll();

    @Query("select * from enhancementplans where id =:id")
    EnhancementPlans getPlanOnBasisOfId(int id);

    /**
     * Returns the number of updated rows, 0 when no plan has that id. The date column is left
     * untouched, and a null period or adopt writes NULL.
     */
    @Query("update enhancementplans set plans = :plans, period = :period, adopt = :adopt, alarm_time = :alarmTime, alarm_time2 = :alarmTime2, note = :note where id = :id")
    int updateByUserId(int id, String plans, Integer period, Boolean adopt, String alarmTime, String alarmTime2, String note);

    @Query("delete from enhancementplans where id = :id")
    int deleteByUserId(int id);

    // Delete a water reminder by id
    @Query("delete from waterreminder where id = :id")
    int deleteByReminderId(int id);

    // Delete water reminders whose end date has passed
    @Query("delete from waterreminder where end_date < date('now','localtime')")
    int deleteByReminderDate();

    // Delete water reminders by plan name
    @Query("delete from waterreminder where plan_name = :from")
    int deleteByUserFrom(String from);

    /**
     * Removes every plan. AUTOINCREMENT keeps counting from the highest id ever issued, so later
     * plans do not reuse old ids.
     */
    @Query("delete from enhancementplans")
    int deleteEnhancementplans();

    // Insert into waterreminder table
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertReminder(WaterReminder waterReminder);

    // Update the ring status of a water reminder
    @Query("update waterreminder set alarm_ring = :alarmRing  where id = :id")
    int updateByReminderId(int id, Boolean alarmRing);

    // Update the ring status and move the start date to the next day for non-auto reminders
    @Query("update waterreminder set alarm_ring =:alarmRing, start_date = date('now','localtime', '+1 day') where plan_name != 'auto' and id = :id")
    int updateReminderForNextDay(int id, String alarmRing, boolean bool);

    // Delete all diagnose rows
    @Query("delete from diagnose")
    int deleteTable();

    /**
     * Returns -1 when a row with the same id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertDiagnose(DiagnoseRetroModel diagnoseRetroModel);

    /**
     * Returns an empty list, never null, when no row has that type.
     */
    @Query("select * from diagnose where `type` =:type")
    List<DiagnoseRetroModel> getAllDiagnose(int type);

    /**
     * Returns how many rows of that type were deleted, 0 when none matched.
     */
    @Query("delete from diagnose where `type` =:type")
    int deleteAllDiagnose(int type);

    @Query("delete from diagnose where `id` =:id")
    int deleteDiagnose(int id);

    @Query("select * from diagnose where `id` =:id")
    DiagnoseRetroModel getDiagnoseData(int id);

    // Get a water reminder by id
    @Query("select * from waterreminder where id = :id")
    WaterReminder getReminderItem(int id);

    // Get all water reminders
    @Query("select * from waterreminder")
    List<WaterReminder> getAllReminder();

    /**
     * Runs the same query as getPlanOnBasisOfId and returns null when no plan has that id.
     */
    @Query("select * from enhancementplans where id =:id")
    EnhancementPlans getEnhenceItem(int id);

    // Get a water reminder by plan name
    @Query("select * from waterreminder where plan_name =:string")
    WaterReminder getReminderBasisOfId(int string);

}
