/*
 * Stores and reads subject_hour rows in the "galvetro" SQLite database; each row holds a subject,
 * an hour value, an integer datetime and a year. Each method opens a new UserinfoDb, runs one
 * statement and closes everything through closeDB, and every call overwrites the db, sdb and
 * cursor fields. getSubjectHour returns the second newest matching row, not the newest.
 */
package com.galvetro.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvetro.model.SubjectHour;
import com.galvetro.utils.UserinfoDb;

public class SubjectHourDao {
	private UserinfoDb db=null;
	private SQLiteDatabase sdb=null;
	private Cursor cursor=null;   
	private Context context;
	
	
	public SubjectHourDao(Context context) {
		super();
		this.context = context;
	}

	
	public Context getContext() {
		return context;
	}


	public void setContext(Context context) {
		this.context = context;
	}


	public void add(SubjectHour model){
		ContentValues con=new ContentValues();
		con.put("subject", model.getSubject());
		con.put("hour", model.getHour());
		con.put("datetime", model.getDatetime());
		con.put("year", model.getYear());
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		sdb.insert("subject_hour", null,con);
		closeDB(db, sdb, cursor);
	}
	
	/**
	 * When where is 0 the query takes all rows of the year. Otherwise, type true selects rows with
	 * datetime below where and false selects rows with datetime equal to where. Every branch sorts
	 * by datetime descending.
	 */
	public SubjectHour getSubjectHour(int where,String year,boolean type){
		SubjectHour model=null;
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		if (where==0) {
			cursor=sdb.query("subject_hour", new String[] {"subject","hour","datetime","year","id"}, "year = ?", new String []{year}, null, null, "datetime desc");
		}else {
			if (type) {
				cursor=sdb.query("subject_hour", new String[] {"subject","hour","datetime","year","id"}, "datetime<? and year = ?", new String[] {Integer.toString(where),year}, null, null, "datetime desc");
			}else{
				cursor=sdb.query("subject_hour", new String[] {"subject","hour","datetime","year","id"}, "datetime=? and year = ?", new String[] {Integer.toString(where),year}, null, null, "datetime desc");
			}
		}
		// 取结果中的第二条记录
		if(cursor!=null&&cursor.moveToNext()) {
			 // The first moveToNext lands on the newest row and this one moves to the next row, so
			 // with fewer than two matches model stays null. For example, with datetimes 30, 20
			 // and 10 the row with 20 is returned.
			 if (cursor.moveToNext()) {
				model=new SubjectHour();
				model.setId(cursor.getInt(cursor.getColumnIndex("id")));
				model.setHour(cursor.getString(cursor.getColumnIndex("hour")));
				model.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
				model.setDatetime(cursor.getInt(cursor.getColumnIndex("datetime")));
				model.setYear(cursor.getString(cursor.getColumnIndex("year")));
			}
		}
		closeDB(db, sdb, cursor);
		return model;
	}
	
	/**
	 * Only subject and hour are rewritten; datetime and year keep their stored values.
	 */
	public void update(SubjectHour model,String id){
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		ContentValues con=new ContentValues();
		con.put("subject", model.getSubject());
		con.put("hour", model.getHour());
		sdb.update("subject_hour", con, "id=?", new String[] {id});
		closeDB(db, sdb, cursor);
		
	}
	
	public void del(String[] where) {
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		// A non-null array fills the single id placeholder, so it should hold one id; null deletes
		// every subject_hour row.
		if (where!=null&&!where.equals("")) {
			sdb.delete("subject_hour", "id=?", where);
		}else {
			sdb.delete("subject_hour", null, null);
		}
		closeDB(db, sdb, cursor);
	}

	 /**
	  * Releases the cursor before the database and the database before the helper, skipping any
	  * argument that is null.
	  */
	 public void closeDB(UserinfoDb db,SQLiteDatabase sdb,Cursor cursor){
	        if(cursor!=null){
	            cursor.close();
	        }
	        if(sdb!=null){
	            sdb.close();
	        }
	        if(db!=null){
	            db.close();
	        }
	    }
}
