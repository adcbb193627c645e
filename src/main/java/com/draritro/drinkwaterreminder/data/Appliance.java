/*
 * Holds one appliance row and maps it to and from the ApplianceMaster table through
 * ApplianceContentProvider, using the resolver of MyApplication.appContext. save writes every
 * field as ContentValues and either updates the row at CONTENT_URI/<id> or inserts a row and
 * copies its new id back. getById reads one row into a new object or gives null, and deleteById
 * removes a row by id. The column names must exist in KitchenTimerDbHelper.applianceColumns, since
 * getColumnIndex gives -1 for a missing one and the read then fails.
 */
package com.draritro.drinkwaterreminder.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.drinkwaterreminder.MyApplication;

public class Appliance {

	private String name,description,type,brand;
	private int bigIcon,id,orderId;
	private long createdDateTime;
	private boolean isOnHome;

	/**
	 * The mode is compared ignoring case: "update" or "UPDATE" updates, and any other string
	 * inserts.
	 */
	public static Appliance save(Appliance obj,String mode){
		ContentValues values= new ContentValues();
		values.put("bigicon", obj.getIcon());
		values.put("createddatetime",obj.createdDateTime);
		values.put("description",obj.getDescription());
		values.put("name",obj.getName());
		values.put("orderid",obj.orderId);
		values.put("type", obj.getType());
		values.put("brand", obj.getBrand());
		// The boolean goes into SQLite as 1 or 0, which is why getById compares the int with 1.
		values.put("isonhome", obj.isOnHome);
		if(mode.equalsIgnoreCase("update")){
			Uri uri=Uri.parse(ApplianceContentProvider.CONTENT_URI+"/"+obj.getId());
			MyApplication.appContext.getContentResolver().update(uri,values,null,null);
		}else{
			Uri resultUri=MyApplication.appContext.getContentResolver().insert(ApplianceContentProvider.CONTENT_URI,values);
			// parseId takes the last path segment, so .../ApplianceMaster/7 gives 7. A failed
			// insert comes back as -1 from the provider.
			obj.setId((int)ContentUris.parseId(resultUri));
		}
		return obj;
	}

	public static Appliance getById(int id){
		Uri uri=Uri.parse(ApplianceContentProvider.CONTENT_URI+"/"+id);
		// The provider turns the /<id> form into the selection "_id=<id>".
		Cursor cursor = MyApplication.appContext.getContentResolver().query(uri,KitchenTimerDbHelper.applianceColumns,null,null,null);

		Appliance obj=null;

		// An empty cursor makes moveToFirst false, so an unknown id returns null.
		if (cursor!=null && cursor.moveToFirst()) {
			obj=new Appliance();
			obj.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			obj.setBigIcon(cursor.getInt(cursor.getColumnIndex("bigicon")));
			obj.setCreatedDateTime(cursor.getLong(cursor.getColumnIndex("createddatetime")));
			obj.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			obj.setName(cursor.getString(cursor.getColumnIndex("name")));
			obj.setOrderId(cursor.getInt(cursor.getColumnIndex("orderid")));
			obj.setType(cursor.getString(cursor.getColumnIndex("type")));
			obj.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
			obj.setIsOnHome(cursor.getInt(cursor.getColumnIndex("isonhome"))==1);
		}
		if (cursor!=null) cursor.close();
		return obj;
	}

	public static void deleteById(int id){
		// This uses the base URI with an explicit selection rather than the /<id> form; the
		// provider handles both.
		MyApplication.appContext.getContentResolver().delete(ApplianceContentProvider.CONTENT_URI,"_id="+id,null);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public int getIcon() {
		return bigIcon;
	}
	public void setBigIcon(int bigIcon) {
		this.bigIcon = bigIcon;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setCreatedDateTime(long createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public void setIsOnHome(boolean isOnHome) {
		this.isOnHome=isOnHome;
	}
}
