/*
 * Stores and reads entries of the growup_message table in the "galvetro" SQLite database. Each
 * public method creates a new UserinfoDb, gets a database from it, runs one insert, query, update
 * or delete, and then passes the instance fields to closeDB, so no connection stays open between
 * calls. Every call overwrites the db, sdb and cursor fields, which all methods of one instance
 * share.
 */
package com.galvetro.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvetro.model.GrowupMessage;
import com.galvetro.utils.UserinfoDb;

import java.util.ArrayList;
import java.util.List;

public class GrowupMessageDao {
	private UserinfoDb db=null;
	private SQLiteDatabase sdb=null;
	private Cursor cursor=null;   
	private Context context;
	

	public GrowupMessageDao(Context context) {
		super();
		this.context = context;
	}

	

	public Context getContext() {
		return context;
	}



	public void setContext(Context context) {
		this.context = context;
	}



	/**
	 * Writes all four columns, including time, which update below never changes afterwards.
	 */
	public void add(GrowupMessage model){
		ContentValues con=new ContentValues();
		con.put("time", model.getTime());
		con.put("context", model.getContext());
		con.put("title", model.getTitle());
		con.put("image_path", model.getImage_path());
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		sdb.insert("growup_message", null,con);
		closeDB(db, sdb, cursor);
	}
	
	public List<GrowupMessage> getGrowupMessageList(){
		List<GrowupMessage> list=null;
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		// Rows come back newest first because the query sorts on time descending.
		cursor=sdb.query("growup_message", new String[] {"title","context","image_path","time","id"}, null, null, null,null, "time desc");
		// Returns null rather than an empty list when the table has no rows, so callers must check
		// for null before iterating.
		if(cursor!=null&&cursor.getCount()!=0) {
			list=new ArrayList<GrowupMessage>();
			while (cursor.moveToNext()) {
				GrowupMessage model=new GrowupMessage();
				model.setContext(cursor.getString(cursor.getColumnIndex("context")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setTime(cursor.getString(cursor.getColumnIndex("time")));
				model.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
				list.add(model);
			}
		}
		closeDB(db, sdb, cursor);
		return list;
	}
	
	/**
	 * Rewrites title, context and image_path of the row whose id matches; the stored time keeps
	 * its original value.
	 */
	public void update(GrowupMessage model,String id){
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		ContentValues con=new ContentValues();
		con.put("title", model.getTitle());
		con.put("context", model.getContext());
		con.put("image_path", model.getImage_path());
		sdb.update("growup_message", con, "id=?",new String[]{id});
		closeDB(db, sdb, cursor);
	}
	public void del(String[] where) {
		db=new UserinfoDb(context,"galvetro");
		sdb=db.getReadableDatabase();
		// A non-null array is bound to the single id placeholder, so it should hold exactly one
		// id; a null array deletes every row in the table.
		if (where!=null&&!where.equals("")) {
			sdb.delete("growup_message", "id=?", where);
		}else {
			sdb.delete("growup_message", null, null);
		}
		closeDB(db, sdb, cursor);
	}
	 /**
	  * Closes in reverse order of opening: cursor, then the SQLiteDatabase, then the helper. Null
	  * arguments are skipped, so write-only methods can pass the cursor field even when no query
	  * ever set it.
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
