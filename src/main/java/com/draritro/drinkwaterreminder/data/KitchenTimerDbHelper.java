/*
 * Defines the SQLite schema for appliances, dishes and timers in the database file
 * "kitchentimerDB" at schema version 1. SQLiteOpenHelper calls onCreate when the database file
 * does not yet exist, which creates all three tables. When the stored version is lower than the
 * one passed to the constructor, it calls onUpgrade, which drops and rebuilds them. The public
 * column-name arrays let other code build query projections for each table without repeating the
 * names.
 */
package com.draritro.drinkwaterreminder.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KitchenTimerDbHelper extends SQLiteOpenHelper {

    /**
     * Each array names every column of its table, but in a different order from the CREATE
     * statement, so cursor indexes must be looked up by name, not assumed from position.
     */
    public static final String[] applianceColumns={"createddatetime","lastexecutiondatetime","_id",
    		"orderid","name","description","type","brand","isonhome","smallicon","bigicon","imgpath"};

    public static final String[] dishColumns={"createddatetime","lastexecutiondatetime","_id",
    		"orderid","name","description","type","isonhome","smallicon","bigicon","imgpath",
    		"timeneededinmili","timehours","timeminutes","timeseconds"};

    public static final String[] timerColumns={"createddatetime","lastexecutiondatetime","_id",
    		"orderid","name","description","startedontimeinmili","ispaused","applianceid","dishid",
    		"dishname","startedhours","startedminutes","startedseconds",
    		"notificationsounduri","isnotification","occurinminutes","statusreason",
    		"ischanged","iscompleted","timeneededinmili",
    		"timehours","timeminutes","timeseconds","Days",
    		"starttimehours","starttimeminutes","endtimehours","endtimeminutes"};

    Context context;
    public KitchenTimerDbHelper(Context context) {
        // Raising the version number here makes the helper run onUpgrade on databases created with
        // an older version.
        super(context, "kitchentimerDB", null, 1);
    	this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so an
        // insert that omits it gets the next id automatically; Android cursor adapters expect a
        // column named _id.
        db.execSQL("CREATE TABLE ApplianceMaster(_id INTEGER PRIMARY KEY,name TEXT," +
        		"description TEXT,type TEXT,orderid INTEGER,isonhome INTEGER," +
        		"smallicon INTEGER,bigicon INTEGER,createddatetime DATE," +
        		"lastexecutiondatetime DATE,brand TEXT,imgpath TEXT )");

        db.execSQL("CREATE TABLE DishMaster(_id INTEGER PRIMARY KEY,timehours INTEGER,timeminutes INTEGER," +
        		"timeseconds INTEGER,imgpath TEXT,name TEXT,description TEXT,type TEXT,orderid INTEGER," +
        		"smallicon INTEGER,bigicon INTEGER,createddatetime DATE,lastexecutiondatetime DATE," +
        		" timeneededinmili DATE, isonhome INTEGER )");


        db.execSQL("CREATE TABLE TimerMaster(_id INTEGER PRIMARY KEY,timehours INTEGER,timeminutes INTEGER," +
        		"timeseconds INTEGER,timeneededinmili INTEGER,startedhours INTEGER,startedminutes INTEGER," +
        		"startedseconds INTEGER,name TEXT,description TEXT,notificationsounduri TEXT,Days TEXT," +
        		"orderid INTEGER,isnotification INTEGER,statusreason INTEGER,occurinminutes INTEGER," +
        		"applianceid INTEGER,dishid INTEGER,dishname TEXT,starttimehours INTEGER,starttimeminutes INTEGER," +
        		"endtimehours INTEGER,endtimeminutes INTEGER,ischanged INTEGER,iscompleted INTEGER," +
        		"createddatetime DATE,lastexecutiondatetime DATE, startedontimeinmili DATE, ispaused INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   // Upgrading keeps no rows: IF EXISTS stops a missing table from failing the statement, and
	   // onCreate then rebuilds all three tables empty.
	   db.execSQL("DROP TABLE IF EXISTS ApplianceMaster");
	   db.execSQL("DROP TABLE IF EXISTS DishMaster");
	   db.execSQL("DROP TABLE IF EXISTS TimerMaster");
       onCreate(db);
    }
}
