/*
 * Maps a dish record to and from the content provider at DishContentProvider.CONTENT_URI, using
 * the application context held in MyApplication for every resolver call. save copies each
 * persisted field into ContentValues, then either updates the row addressed by the object's id or
 * inserts a new row and copies the new id back. getById reads one row into a fresh object. update
 * and deleteById act on rows by id without building an object.
 */
package com.draritro.drinkwaterreminder.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.drinkwaterreminder.MyApplication;

public class Dish {

	private String description,type,name,imgPath;
	private int smallIcon,bigIcon,id,orderId;
	private long createdDateTime;

	/**
	 * Duration in milliseconds, kept alongside the hours, minutes and seconds fields. save writes
	 * both forms exactly as given, and nothing here derives one from the other.
	 */
	private long timeNeededInMili;
	private int timeHours;
	private int timeMinutes;
	private int timeSeconds;

	/**
	 * The mode is compared ignoring case, so "update" or "UPDATE" rewrites row obj.getId(), while
	 * any other string inserts a new row. The same object is returned, and after an insert its id
	 * comes from the new row's URI.
	 */
	public static Dish save(Dish obj,String mode){
		ContentValues values= new ContentValues();
		values.put("bigicon", obj.getBigIcon());
		values.put("createddatetime",obj.getCreatedDateTime());
		values.put("description",obj.getDescription());
		values.put("imgpath",obj.getImgPath());
		values.put("name",obj.getName());
		values.put("orderid",obj.getOrderId());
		values.put("smallicon",obj.getSmallIcon());
		values.put("type", obj.getType());
		values.put("timehours",obj.getTimeHours());
		values.put("timeminutes",obj.getTimeMinutes());
		values.put("timeseconds",obj.getTimeSeconds());
		values.put("timeneededinmili",obj.getTimeNeededInMili());
		if(mode.equalsIgnoreCase("update")){
			// Appends the id as a path segment, so id 7 gives CONTENT_URI/7 and the provider
			// targets that single row.
			Uri uri=Uri.parse(DishContentProvider.CONTENT_URI+"/"+obj.getId());
			MyApplication.appContext.getContentResolver().update(uri,values,null,null);
		}else{
			Uri resultUri=MyApplication.appContext.getContentResolver().insert(DishContentProvider.CONTENT_URI,values);
			// parseId reads the trailing numeric segment of the returned URI as a long, which is
			// narrowed to int to fit the id field.
			obj.setId((int)ContentUris.parseId(resultUri));
		}
		return obj;
	}
	/**
	 * Partial update: only the columns present in values change on row id, and nothing is read
	 * back.
	 */
	public static void update(ContentValues values,int id){
		Uri uri=Uri.parse(DishContentProvider.CONTENT_URI+"/"+id);
		MyApplication.appContext.getContentResolver().update(uri,values,null,null);
	}

	/**
	 * Returns null when the provider yields no row; otherwise only the first row is used. Columns
	 * are found by name, so their order in dishColumns does not matter.
	 */
	public static Dish getById(int id){

		String[] projection =KitchenTimerDbHelper.dishColumns;
		Uri uri=Uri.parse(DishContentProvider.CONTENT_URI+"/"+id);
		Cursor cursor = MyApplication.appContext.getContentResolver().query(uri,projection,null,null,null);

		Dish obj=null;

		if (cursor!=null && cursor.getCount()>0) {
			// A fresh cursor sits before its first row, so this move is needed before any get
			// call.
			cursor.moveToFirst();
			obj=new Dish();
			obj.setBigIcon(cursor.getInt(cursor.getColumnIndex("bigicon")));
			obj.setCreatedDateTime(cursor.getLong(cursor.getColumnIndex("createddatetime")));
			obj.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
			obj.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			obj.setName(cursor.getString(cursor.getColumnIndex("name")));
			obj.setOrderId(cursor.getInt(cursor.getColumnIndex("orderid")));
			obj.setSmallIcon(cursor.getInt(cursor.getColumnIndex("smallicon")));
			obj.setType(cursor.getString(cursor.getColumnIndex("type")));
			obj.setTimeHours(cursor.getInt(cursor.getColumnIndex("timehours")));
			obj.setTimeMinutes(cursor.getInt(cursor.getColumnIndex("timeminutes")));
			obj.setTimeSeconds(cursor.getInt(cursor.getColumnIndex("timeseconds")));
			obj.setTimeNeededInMili(cursor.getLong(cursor.getColumnIndex("timeneededinmili")));

		}

		// Close the cursor
		cursor.close();

		return obj;
	}

	public static void deleteById(int id){
		// Deletes through the base URI with a selection rather than an id path, so id 7 becomes
		// the selection _id=7.
		MyApplication.appContext.getContentResolver().delete(DishContentProvider.CONTENT_URI,"_id="+id,null);
	}

	public long getCreatedDateTime() {
		return createdDateTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCreatedDateTime(long createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setTimeNeededInMili(long timeNeededInMili) {
		this.timeNeededInMili = timeNeededInMili;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setBigIcon(int bigIcon) {
		this.bigIcon = bigIcon;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getDescription() {
		return description;
	}
	public void setTimeHours(int timeHours) {
		this.timeHours = timeHours;
	}
	public String getType() {
		return type;
	}
	public void setTimeMinutes(int timeMinutes) {
		this.timeMinutes = timeMinutes;
	}
	public int getSmallIcon() {
		return smallIcon;
	}
	public void setTimeSeconds(int timeSeconds) {
		this.timeSeconds = timeSeconds;
	}
	public int getBigIcon() {
		return bigIcon;
	}
	public String getImgPath() {
		return imgPath;
	}
	public long getTimeNeededInMili() {
		return timeNeededInMili;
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

	private boolean isOnHome;
	public void setIsOnHome(boolean isOnHome) {
		this.isOnHome=isOnHome;
	}

}
