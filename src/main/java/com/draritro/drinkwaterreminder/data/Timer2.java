/*
 * Maps timer rows exposed by TimerContentProvider to Timer2 objects and back, using the
 * application context held in MyApplication for every resolver call. loadAll and getById copy each
 * column by name into new objects. save copies every persisted field into ContentValues and then
 * updates the row by id or inserts a new one. update applies a partial change and re-reads the row
 * through getById. lastCheckedInMili is never written by save; every read and every save
 * recomputes it as startedOnTimeInMili plus timeNeededInMili. deleteById removes a row through an
 * _id selection.
 */
package com.draritro.drinkwaterreminder.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.drinkwaterreminder.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class Timer2 {
    private String name,description,statusReason,dishName,days;
    private int orderId,id,timeHours,timeMinutes,timeSeconds,startedHours,startedMinutes,startedSeconds;
    private int applianceId,dishId,startTimeHours,startTimeMinutes,endTimeHours,endTimeMinutes,occurInMinutes;
    private long createdDateTime,lastExecutionDateTime,startedOnTimeInMili;
    private String notificationSoundUri;
    private boolean isNotification,isChanged,isCompleted,isPaused;
    /**
     * Duration in milliseconds, stored alongside the hours, minutes and seconds fields. save
     * writes both forms exactly as given, and neither is derived from the other here.
     */
    private long timeNeededInMili;
    /**
     * A derived value that is never sent to the provider. For example, a start of 1,000,000 plus a
     * duration of 90,000 gives 1,090,000.
     */
    private long lastCheckedInMili;

    /**
     * Queries all timers with no selection, ordered by _id DESC, so higher ids come first. An
     * empty result gives an empty list rather than null.
     */
    public static List<Timer2> loadAll() {
        List<Timer2> allObj=new ArrayList<Timer2>();

		Cursor cursor = MyApplication.appContext.getContentResolver().query(TimerContentProvider.CONTENT_URI,
				KitchenTimerDbHelper.timerColumns,
				null,
				null,
				"_id DESC ");
		// moveToFirst returns false on an empty cursor, which skips the loop. The do-while form
		// handles the first row before moveToNext advances.
		if (cursor.moveToFirst()) {
			do {
				Timer2 obj=new Timer2();
				obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				obj.setStatusReason(cursor.getString(cursor.getColumnIndex("statusreason")));
				obj.setCreatedDateTime(cursor.getLong(cursor.getColumnIndex("createddatetime")));
				obj.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				obj.setLastExecutionDateTime(cursor.getLong(cursor.getColumnIndex("lastexecutiondatetime")));
				obj.setName(cursor.getString(cursor.getColumnIndex("name")));
				obj.setOrderId(cursor.getInt(cursor.getColumnIndex("orderid")));
				obj.setTimeHours(cursor.getInt(cursor.getColumnIndex("timehours")));
				obj.setTimeMinutes(cursor.getInt(cursor.getColumnIndex("timeminutes")));
				obj.setTimeSeconds(cursor.getInt(cursor.getColumnIndex("timeseconds")));
				obj.setTimeNeededInMili(cursor.getLong(cursor.getColumnIndex("timeneededinmili")));
				obj.setStartedOnTimeInMili(cursor.getLong(cursor.getColumnIndex("startedontimeinmili")));
				obj.setStartedMinutes(cursor.getInt(cursor.getColumnIndex("startedminutes")));
				obj.setStartedSeconds(cursor.getInt(cursor.getColumnIndex("startedseconds")));
				obj.setStartedHours(cursor.getInt(cursor.getColumnIndex("startedhours")));
				obj.setName(cursor.getString(cursor.getColumnIndex("name")));
				obj.setApplianceId(cursor.getInt(cursor.getColumnIndex("applianceid")));
				obj.setDishId(cursor.getInt(cursor.getColumnIndex("dishid")));
				obj.setDishName(cursor.getString(cursor.getColumnIndex("dishname")));
				obj.setIsChanged((cursor.getInt(cursor.getColumnIndex("ischanged")))==0);
				obj.setIsCompleted((cursor.getInt(cursor.getColumnIndex("iscompleted")))==0);
				obj.setIsNotification((cursor.getInt(cursor.getColumnIndex("isnotification")))==0);
				obj.setIsPaused((cursor.getInt(cursor.getColumnIndex("ispaused")))==0);
				obj.setOccurInMinutes(cursor.getInt(cursor.getColumnIndex("occurinminutes")));
				obj.setNotificationSoundUri(cursor.getString(cursor.getColumnIndex("notificationsounduri")));
                // Must come after the duration and start setters above, because it sums the two
                // values just read; placed earlier, it would add the default zeros.
                obj.setLastCheckedInMili(obj.getStartedOnTimeInMili()+obj.getTimeNeededInMili());
				obj.setStartTimeHours(cursor.getInt(cursor.getColumnIndex("starttimehours")));
				obj.setStartTimeMinutes(cursor.getInt(cursor.getColumnIndex("starttimeminutes")));
				obj.setEndTimeHours(cursor.getInt(cursor.getColumnIndex("endtimehours")));
				obj.setEndTimeMinutes(cursor.getInt(cursor.getColumnIndex("endtimeminutes")));
				// The "Days" key is spelled the same way in save, loadAll and getById, so a rename
				// has to change all three.
				obj.setDays(cursor.getString(cursor.getColumnIndex("Days")));
				allObj.add(obj);
			} while(cursor.moveToNext());
		}
		// Closed only after every row has been copied, because the objects hold extracted values
		// and the cursor is no longer needed.
		cursor.close();
        return allObj;
    }

    /**
     * Changes only the columns present in values on row id, then re-reads that row. The result
     * therefore reflects what is stored, with lastCheckedInMili recomputed, and it is null if no
     * row has that id.
     */
    public static Timer2 update(ContentValues values,int id){
        Uri uri=Uri.parse(TimerContentProvider.CONTENT_URI+"/"+id);
        MyApplication.appContext.getContentResolver().update(uri,values,null,null);
        return getById(id);
    }

	/**
	 * The mode is compared ignoring case: "update" rewrites row obj.getId(), and any other string
	 * inserts a new row and stores its id on obj. The same object is returned in both cases.
	 */
	public static Timer2 save(Timer2 obj, String mode) {
		ContentValues values = new ContentValues();
		values.put("createddatetime", obj.getCreatedDateTime());
		values.put("description", obj.getDescription());
		values.put("lastexecutiondatetime", obj.getLastExecutionDateTime());
		values.put("name", obj.getName());
		values.put("orderid", obj.getOrderId());
		values.put("timehours", obj.getTimeHours());
		values.put("timeminutes", obj.getTimeMinutes());
		values.put("timeseconds", obj.getTimeSeconds());
		values.put("timeneededinmili", obj.getTimeNeededInMili());
		values.put("startedhours", obj.getStartedHours());
		values.put("startedminutes", obj.getStartedMinutes());
		values.put("startedseconds", obj.getStartedSeconds());
		values.put("startedontimeinmili", obj.getStartedOnTimeInMili());
		values.put("applianceid", obj.getApplianceId());
		values.put("dishid", obj.getDishId());
		values.put("dishname", obj.getDishName());
		values.put("occurinminutes", obj.getOccurInMinutes());
		values.put("statusreason", obj.getStatusReason());
		values.put("notificationsounduri", obj.getNotificationSoundUri());
		values.put("ischanged", obj.isChanged());
		values.put("iscompleted", obj.isCompleted());
		values.put("isnotification", obj.isNotification());
		values.put("ispaused", obj.isPaused());
		values.put("Days", obj.getDays());
		values.put("starttimehours", obj.getStartTimeHours());
		values.put("starttimeminutes", obj.getStartTimeMinutes());
		values.put("endtimehours", obj.getEndTimeHours());
		values.put("endtimeminutes", obj.getEndTimeMinutes());

		if (mode.equalsIgnoreCase("update")) {
			// Appends the id as a path segment, so id 12 gives CONTENT_URI/12 and only that row is
			// updated.
			Uri uri = Uri.parse(TimerContentProvider.CONTENT_URI + "/" + obj.getId());
			MyApplication.appContext.getContentResolver().update(uri, values, null, null);
		} else {
			Uri resultUri = MyApplication.appContext.getContentResolver().insert(TimerContentProvider.CONTENT_URI, values);
			// parseId reads the trailing numeric segment of the insert result as a long, which is
			// narrowed to int for the id field.
			obj.setId((int)ContentUris.parseId(resultUri));
		}
        // Recomputed on both branches so that the returned object matches what loadAll and getById
        // derive. For example, a start of 5,000 plus a duration of 60,000 gives 65,000.
        obj.setLastCheckedInMili(obj.getStartedOnTimeInMili()+obj.getTimeNeededInMili());
		return obj;
	}

	/**
	 * Reads one timer through its id path. It returns null when the provider yields no row;
	 * otherwise only the first row is used. Columns are located by name, so their order in
	 * timerColumns does not matter.
	 */
	public static Timer2 getById(int id){

		String[] projection =KitchenTimerDbHelper.timerColumns;
		Uri uri=Uri.parse(TimerContentProvider.CONTENT_URI+"/"+id);
		Cursor cursor = MyApplication.appContext.getContentResolver().query(uri,projection,null,null,null);

		Timer2 obj=null;

		if (cursor!=null && cursor.getCount()>0) {
			// A fresh cursor sits before its first row, so this move is needed before any get
			// call.
			cursor.moveToFirst();
			obj=new Timer2();
			obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			obj.setStatusReason(cursor.getString(cursor.getColumnIndex("statusreason")));
			obj.setCreatedDateTime(cursor.getLong(cursor.getColumnIndex("createddatetime")));
			obj.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			obj.setLastExecutionDateTime(cursor.getLong(cursor.getColumnIndex("lastexecutiondatetime")));
			obj.setName(cursor.getString(cursor.getColumnIndex("name")));
			obj.setOrderId(cursor.getInt(cursor.getColumnIndex("orderid")));
			obj.setTimeHours(cursor.getInt(cursor.getColumnIndex("timehours")));
			obj.setTimeMinutes(cursor.getInt(cursor.getColumnIndex("timeminutes")));
			obj.setTimeSeconds(cursor.getInt(cursor.getColumnIndex("timeseconds")));
			obj.setTimeNeededInMili(cursor.getLong(cursor.getColumnIndex("timeneededinmili")));
			obj.setStartedOnTimeInMili(cursor.getLong(cursor.getColumnIndex("startedontimeinmili")));
			obj.setStartedMinutes(cursor.getInt(cursor.getColumnIndex("startedminutes")));
			obj.setStartedSeconds(cursor.getInt(cursor.getColumnIndex("startedseconds")));
			obj.setStartedHours(cursor.getInt(cursor.getColumnIndex("startedhours")));
			obj.setName(cursor.getString(cursor.getColumnIndex("name")));
			obj.setApplianceId(cursor.getInt(cursor.getColumnIndex("applianceid")));
			obj.setDishId(cursor.getInt(cursor.getColumnIndex("dishid")));
			obj.setDishName(cursor.getString(cursor.getColumnIndex("dishname")));
			obj.setIsChanged((cursor.getInt(cursor.getColumnIndex("ischanged")))==0);
			obj.setIsCompleted((cursor.getInt(cursor.getColumnIndex("iscompleted")))==0);
			obj.setIsNotification((cursor.getInt(cursor.getColumnIndex("isnotification")))==0);
			obj.setIsPaused((cursor.getInt(cursor.getColumnIndex("ispaused")))==0);
			obj.setOccurInMinutes(cursor.getInt(cursor.getColumnIndex("occurinminutes")));
			obj.setNotificationSoundUri(cursor.getString(cursor.getColumnIndex("notificationsounduri")));
            // Follows the start and duration setters above, so the sum uses the values just read
            // from this row.
            obj.setLastCheckedInMili(obj.getStartedOnTimeInMili()+obj.getTimeNeededInMili());
			obj.setStartTimeHours(cursor.getInt(cursor.getColumnIndex("starttimehours")));
			obj.setStartTimeMinutes(cursor.getInt(cursor.getColumnIndex("starttimeminutes")));
			obj.setEndTimeHours(cursor.getInt(cursor.getColumnIndex("endtimehours")));
			obj.setEndTimeMinutes(cursor.getInt(cursor.getColumnIndex("endtimeminutes")));
			obj.setDays(cursor.getString(cursor.getColumnIndex("Days")));
		}

		// Close the cursor
		cursor.close();
		return obj;
	}

	public static void deleteById(int id){
		// Deletes through the base URI with a selection rather than an id path, so id 12 becomes
		// the selection _id=12.
		MyApplication.appContext.getContentResolver().delete(TimerContentProvider.CONTENT_URI,"_id="+id,null);
	}

	public int getTimeHours() {
		return timeHours;
	}

	public int getTimeMinutes() {
		return timeMinutes;
	}

	public int getTimeSeconds() {
		return timeSeconds;
	}

	public long getTimeNeededInMili() {
		return timeNeededInMili;
	}

	public int getStartTimeHours() {
		return startTimeHours;
	}

	public void setStartTimeHours(int startTimeHours) {
		this.startTimeHours = startTimeHours;
	}

	/**
	 * Callers may set this directly, but save, loadAll and getById each overwrite it with the
	 * start-plus-duration sum.
	 */
	public void setLastCheckedInMili(long lastCheckedInMili) {
		this.lastCheckedInMili = lastCheckedInMili;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setIsPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	public int getStartTimeMinutes() {
		return startTimeMinutes;
	}

	public void setStartTimeMinutes(int startTimeMinutes) {
		this.startTimeMinutes = startTimeMinutes;
	}

	public void setCreatedDateTime(long createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsNotification(boolean isNotification) {
		this.isNotification = isNotification;
	}

	public int getEndTimeHours() {
		return endTimeHours;
	}

	public void setEndTimeHours(int endTimeHours) {
		this.endTimeHours = endTimeHours;
	}

	public void setLastExecutionDateTime(long lastExecutionDateTime) {
		this.lastExecutionDateTime = lastExecutionDateTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public int getEndTimeMinutes() {
		return endTimeMinutes;
	}

	public void setEndTimeMinutes(int endTimeMinutes) {
		this.endTimeMinutes = endTimeMinutes;
	}

	public void setStartedOnTimeInMili(long startedOnTimeInMili) {
		this.startedOnTimeInMili = startedOnTimeInMili;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public String getDays() {
		return days;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTimeNeededInMili(long timeNeededInMili) {
		this.timeNeededInMili = timeNeededInMili;
	}

	public void setNotificationSoundUri(String notificationSoundUri) {
		this.notificationSoundUri = notificationSoundUri;
	}

	/**
	 * Returns the start-plus-duration sum in milliseconds as last computed on this object. The
	 * value is not persisted.
	 */
	public long getLastCheckedInMili() {
		return lastCheckedInMili;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

	public long getCreatedDateTime() {
		return createdDateTime;
	}

	public void setApplianceId(int applianceId) {
		this.applianceId = applianceId;
	}

	public long getLastExecutionDateTime() {
		return lastExecutionDateTime;
	}

	public void setDishId(int dishId) {
		this.dishId = dishId;
	}

	public int getId() {
		return id;
	}

	public void setStartedHours(int startedHours) {
		this.startedHours = startedHours;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setStartedMinutes(int startedMinutes) {
		this.startedMinutes = startedMinutes;
	}

	public String getName() {
		return name;
	}

	public void setStartedSeconds(int startedSeconds) {
		this.startedSeconds = startedSeconds;
	}

	public String getDescription() {
		return description;
	}

	public void setOccurInMinutes(int occurInMinutes) {
		this.occurInMinutes = occurInMinutes;
	}

	public long getStartedOnTimeInMili() {
		return startedOnTimeInMili;
	}

	public void setTimeHours(int timeHours) {
		this.timeHours = timeHours;
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setTimeMinutes(int timeMinutes) {
		this.timeMinutes = timeMinutes;
	}

	public int getApplianceId() {
		return applianceId;
	}

	public void setTimeSeconds(int timeSeconds) {
		this.timeSeconds = timeSeconds;
	}

	public int getDishId() {
		return dishId;
	}

	public String getDishName() {
		return dishName;
	}

	public int getStartedHours() {
		return startedHours;
	}

	public int getStartedMinutes() {
		return startedMinutes;
	}

	public int getStartedSeconds() {
		return startedSeconds;
	}

	public String getNotificationSoundUri() {
		return notificationSoundUri;
	}

	public boolean isNotification() {
		return isNotification;
	}

	public int getOccurInMinutes() {
		return occurInMinutes;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public boolean isCompleted() {
		return isCompleted;
	}
}
