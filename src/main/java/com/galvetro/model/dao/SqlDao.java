/*
 * Gives table-name-driven access to several tables of the "galvetro" SQLite database:
 * important_notice, exchange_message, exparent_message, user_info and the subject1 and subject2
 * subject lists. Callers pass a table name string, and each method branches on it to decide which
 * model class to cast or build and which columns to map. Every method opens a new UserinfoDb, does
 * its work and ends with closeDB, reusing the db, sdb and cursor fields that each call overwrites.
 * user_info is kept as one row with id 1: add writes that id, and getUserInfoByDb and
 * updateLoginInfo address it directly.
 */
package com.galvetro.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.ImportantMessage;
import com.galvetro.model.UserInfo;
import com.galvetro.utils.StringUtil;
import com.galvetro.utils.UserinfoDb;

import java.util.ArrayList;
import java.util.List;

public class SqlDao {

	/**
	 * These three fields are reassigned by every method and released by the closeDB call at its
	 * end.
	 */
	private UserinfoDb db = null;
	private SQLiteDatabase sdb = null;
	private Cursor cursor = null;
	private Context context;

	public SqlDao(Context context) {
		super();
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	// 新增一个信息或通知信息
	public void add(String tablename, Object model) {
		// The model must be the class that matches tablename, otherwise the cast throws
		// ClassCastException; subject1 and subject2 expect a plain String name.
		ContentValues con = new ContentValues();
		if (tablename.equals("important_notice")) {
			ImportantMessage im = (ImportantMessage) model;
			con.put("context", im.getContext());
			con.put("sendtime", im.getSendtime());
			con.put("sender", im.getSender());
			con.put("title", im.getTitle());
			con.put("type", im.getType());
		} else if (tablename.equals("exchange_message")) {
			ExchangeMessage em = (ExchangeMessage) model;
			con.put("senderid", em.getSenderid());
			con.put("type", em.getType());
			con.put("sendtime", em.getSendtime());
			con.put("context", em.getContext());
			con.put("sender", em.getSender());
			con.put("title", em.getTitle());
			con.put("typeid", em.getTypeid());
			con.put("deposit_type", em.getDeposit_type());
		} else if (tablename.equals("user_info")) {
			UserInfo ui = (UserInfo) model;
			con.put("loginname", ui.getLoginName());
			con.put("password", ui.getPassWord());
			con.put("webid", ui.getWebid());
			con.put("stu_name", ui.getStu_name());
			con.put("stu_grade", ui.getStu_grade());
			con.put("stu_state", ui.getStu_state());
			con.put("stu_year", ui.getStu_year());
			con.put("f_id", ui.getF_id());
			con.put("stu_deposit", ui.getDeposit());
			con.put("stu_infoid", ui.getStu_infoid());
			// The fixed id 1 keeps a single user row; getUserInfoByDb and updateLoginInfo read and
			// write only this row.
			con.put("id", 1);
		} else if (tablename.equals("subject1")) {
			String name = (String) model;
			con.put("name", name);
		} else if (tablename.equals("subject2")) {
			String name = (String) model;
			con.put("name", name);
		}else if (tablename.equals("exparent_message")) {
			// Same columns as exchange_message, except that msgid is stored in place of
			// deposit_type.
			ExchangeMessage em = (ExchangeMessage) model;
			con.put("senderid", em.getSenderid());
			con.put("type", em.getType());
			con.put("sendtime", em.getSendtime());
			con.put("context", em.getContext());
			con.put("sender", em.getSender());
			con.put("title", em.getTitle());
			con.put("typeid", em.getTypeid());
			con.put("msgid", em.getMsgId());
		}
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		sdb.insert(tablename, null, con);
		closeDB(db, sdb, cursor);
	}

	// 删除一个信息或通知信息
	public void del(String tablename, String[] where) {
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		// A non-null array fills the single id placeholder, so it should carry one id; null clears
		// the whole table.
		if (where != null && !where.equals("")) {
			sdb.delete(tablename, "id=?", where);
		} else {
			sdb.delete(tablename, null, null);
		}
		closeDB(db, sdb, cursor);
	}

	// 查询消息
	public List<Object> select(String tablename, String[] where) {
		List<Object> list = null;
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		if (tablename.equals("important_notice")) {
			if (where != null) {
				// 如果传来的参数不为空则根据传来的参数查找
				cursor = sdb.query(tablename, new String[] { "title",
						"sender", "context", "sendtime", "type", "id" },
						"id=?", where, null, null, "sendtime desc");
			} else {
				// 如果传来的参数为空则默认按时间降序显示
				cursor = sdb.query(tablename, new String[] { "title",
						"sender", "context", "sendtime", "type", "id" }, null,
						null, null, null, "sendtime desc");
			}
		} else if (tablename.equals("exchange_message")) {
			// Here where must hold two values in order, senderid then deposit_type, and the
			// matches come back unsorted.
			if (where != null) {
				cursor = sdb.query(tablename, new String[] { "title",
						"sender", "context", "sendtime", "type", "id",
						"senderid", "typeid", "deposit_type" },
						"senderid=? and deposit_type=?", where, null, null,
						null);
			} else {
				cursor = sdb.query(tablename, new String[] { "title",
						"sender", "context", "sendtime", "type", "id",
						"senderid", "typeid", "deposit_type" }, null, null,
						null, null, "sendtime desc");
			}
		} else if (tablename.equals("user_info")) {
			// user_info is always filtered by id=?, so where must carry exactly one id for this
			// table.
			cursor = sdb.query(tablename, new String[] { "id", "loginname",
					"password", "webid" }, "id=?", where, null, null,
					"id desc");

		}

		// Returns null rather than an empty list when no row matches; the element type depends on
		// the table, so callers cast each Object to ImportantMessage, ExchangeMessage or UserInfo.
		if (cursor.getCount() != 0) {
			list = new ArrayList<Object>();
			if (tablename.equals("important_notice")) {
				while (cursor.moveToNext()) {
					ImportantMessage im = new ImportantMessage();
					im.setId(cursor.getInt(cursor.getColumnIndex("id")));
					im.setContext(cursor.getString(cursor
							.getColumnIndex("context")));
					im.setSender(cursor.getString(cursor
							.getColumnIndex("sender")));
					im.setType(cursor.getString(cursor.getColumnIndex("type")));
					// Keeps only the first 16 characters of sendtime; a stored value shorter than
					// that makes substring throw StringIndexOutOfBoundsException.
					im.setSendtime(cursor.getString(
							cursor.getColumnIndex("sendtime")).substring(0, 16));
					list.add(im);
				}
			} else if (tablename.equals("exchange_message")) {
				while (cursor.moveToNext()) {
					ExchangeMessage em = new ExchangeMessage();
					em.setId(cursor.getInt(cursor.getColumnIndex("id")));
					em.setContext(cursor.getString(cursor
							.getColumnIndex("context")));
					em.setSender(cursor.getString(cursor
							.getColumnIndex("sender")));
					em.setType(cursor.getString(cursor.getColumnIndex("type")));
					em.setSendtime(cursor.getString(
							cursor.getColumnIndex("sendtime")).substring(0, 16));
					em.setSenderid(cursor.getString(cursor
							.getColumnIndex("senderid")));
					em.setTypeid(cursor.getString(cursor
							.getColumnIndex("typeid")));
					em.setDeposit_type(cursor.getString(cursor
							.getColumnIndex("deposit_type")));
					list.add(em);
				}
			} else if (tablename.equals("user_info")) {
				// Only id, webid, password and loginname are mapped here; getUserInfoByDb is the
				// method that also fills the student fields.
				while (cursor.moveToNext()) {
					UserInfo u = new UserInfo();
					u.setId(cursor.getInt(cursor.getColumnIndex("id")));
					u.setWebid(cursor.getString(cursor.getColumnIndex("webid")));
					u.setPassWord(cursor.getString(cursor
							.getColumnIndex("password")));
					u.setLoginName(cursor.getString(cursor
							.getColumnIndex("loginname")));
					list.add(u);
				}
			}

		}
		closeDB(db, sdb, cursor);
		return list;
	}

	// 从数据库读取用户信息
	public UserInfo getUserInfoByDb() {
		// A blank UserInfo is returned when no row with id 1 exists, so this method never returns
		// null.
		UserInfo u = new UserInfo();
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();

		cursor = sdb.query("user_info", new String[] { "id", "loginname",
				"password", "stu_name", "stu_grade", "stu_state", "webid",
				"f_id", "stu_year", "stu_deposit", "stu_infoid" }, "id=?",
				new String[] { "1" }, null, null, "id desc");
		if (cursor != null && cursor.moveToNext()) {
			u.setId(cursor.getInt(cursor.getColumnIndex("id")));
			u.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
			u.setLoginName(cursor.getString(cursor.getColumnIndex("loginname")));
			// stu_grade and stu_state are read as integers, while every other column is read as a
			// string.
			u.setStu_grade(cursor.getInt(cursor.getColumnIndex("stu_grade")));
			u.setStu_state(cursor.getInt(cursor.getColumnIndex("stu_state")));
			u.setWebid(cursor.getString(cursor.getColumnIndex("webid")));
			u.setF_id(cursor.getString(cursor.getColumnIndex("f_id")));
			u.setStu_year(cursor.getString(cursor.getColumnIndex("stu_year")));
			u.setStu_name(cursor.getString(cursor.getColumnIndex("stu_name")));
			u.setDeposit(cursor.getString(cursor.getColumnIndex("stu_deposit")));
			u.setStu_infoid(cursor.getString(cursor.getColumnIndex("stu_infoid")));

		}
		closeDB(db, sdb, cursor);
		return u;
	}

	// 更新一个信息
	public void update(String TableName, Object model, String id) {
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		ContentValues con = new ContentValues();
		// Only user_info and exparent_message are mapped; for user_info the student fields change,
		// and loginname and password are left to updateLoginInfo.
		if (TableName.equals("user_info")) {
			UserInfo ui = (UserInfo) model;
			con.put("stu_name", ui.getStu_name());
			con.put("stu_grade", ui.getStu_grade());
			con.put("stu_state", ui.getStu_state());
			con.put("f_id", ui.getF_id());
			con.put("stu_year", ui.getStu_year());
			con.put("webid", ui.getWebid());
			con.put("stu_deposit", ui.getDeposit());
			con.put("stu_infoid", ui.getStu_infoid());
		}else if (TableName.equals("exparent_message")) {
			// Only typeid changes for exparent_message, which moves a row between the typeid<2 set
			// and the typeid=2 set that selectExParent reads.
			ExchangeMessage em = (ExchangeMessage) model;
			con.put("typeid", em.getTypeid());
		}
		sdb.update(TableName, con, "id=?", new String[] { id });
		closeDB(db, sdb, cursor);
	}

	// 更新用户的登录名和密码
	public void updateLoginInfo(UserInfo u) {
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		ContentValues con = new ContentValues();
		con.put("loginname", u.getLoginName());
		con.put("password", u.getPassWord());
		// Always targets the single row with id 1 that add creates for user_info.
		sdb.update("user_info", con, "id=?", new String[] { "1" });
		closeDB(db, sdb, cursor);
	}

	// 核对并返回本地保存的科目信息
	public String[] getSubject(int grade) {
		String subject[] = null;
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		// Grades below 6 use subject1 and all others use subject2; for example, grade 5 reads
		// subject1 and grade 6 reads subject2.
		if (grade < 6) {
			cursor = sdb.query("subject1", new String[] { "name" }, null, null,
					null, null, null);
		} else {
			cursor = sdb.query("subject2", new String[] { "name" }, null, null,
					null, null, null);
		}
		if (cursor.getCount() != 0) {
			int i = 0;
			// One extra slot holds the trailing 其他 entry: with 4 stored names the array has length
			// 5, and index 4 receives 其他.
			subject = new String[cursor.getCount() + 1];
			while (cursor.moveToNext()) {
				subject[i++] = cursor.getString(cursor.getColumnIndex("name"));
			}
			subject[cursor.getCount()] = "其他";
		} else {
			// 本地没有科目时写入默认科目
			ContentValues con = new ContentValues();
			if (grade < 6) {
				String st[] = StringUtil.subject1;
				int i = 0;
				subject = new String[st.length + 1];
				// The same ContentValues is reused, and each put replaces name before the insert,
				// so one row per default subject is written in the same order as the returned
				// array.
				for (String s : st) {
					con.put("name", s);
					subject[i++] = s;
					sdb.insert("subject1", null, con);
				}
				subject[st.length] = "其他";
			} else {
				String st[] = StringUtil.subject2;
				int i = 0;
				subject = new String[st.length + 1];
				for (String s : st) {
					con.put("name", s);
					subject[i++] = s;
					sdb.insert("subject2", null, con);
				}
				subject[st.length] = "其他";
			}
		}
		closeDB(db, sdb, cursor);
		return subject;
	}

	// 查询exparent_message表中的消息
	
	public List<Object> selectExParent(int state,String[] where) {
		List<Object> list = null;
		db = new UserinfoDb(context, "galvetro");
		sdb = db.getReadableDatabase();
		// state 1 selects rows with typeid below 2, and state 0 selects either by id or all rows
		// with typeid equal to 2; only that last case is sorted newest first.
		if (state == 1) {
			// Here where must hold two values in order: the senderid and then the upper bound for
			// typeid.
			if (where != null) {
				cursor = sdb.query("exparent_message", new String[] { "title",
						"sender", "context", "sendtime", "type", "id",
						"senderid", "typeid", "msgid" }, "senderid=? and typeid<?", where,
						null, null, null);
			} else {
				cursor = sdb.query("exparent_message", new String[] { "title",
						"sender", "context", "sendtime", "type", "id",
						"senderid", "typeid", "msgid" }, "typeid<?", new String[]{"2"}, null,
						null, null);
			}
		} else if(state==0){
			if (where != null) {
				cursor = sdb.query("exparent_message", new String[] { "title",
						"sender", "context", "sendtime", "type", "id",
						"senderid", "typeid", "msgid" }, "id=?", where,
						null, null, null);
			} else {
				cursor = sdb.query("exparent_message", new String[] { "title",
						"sender", "context", "sendtime", "type", "id",
						"senderid", "typeid", "msgid" }, "typeid=?", new String[]{"2"}, null,
						null, "sendtime desc");
			}
		}
		if (cursor.getCount() != 0) {
			list = new ArrayList<Object>();
			while (cursor.moveToNext()) {
				ExchangeMessage em = new ExchangeMessage();
				em.setId(cursor.getInt(cursor.getColumnIndex("id")));
				em.setContext(cursor.getString(cursor
						.getColumnIndex("context")));
				em.setSender(cursor.getString(cursor.getColumnIndex("sender")));
				em.setType(cursor.getString(cursor.getColumnIndex("type")));
				em.setSendtime(cursor.getString(
						cursor.getColumnIndex("sendtime")).substring(0, 16));
				em.setSenderid(cursor.getString(cursor
						.getColumnIndex("senderid")));
				// typeid is read as an integer and converted back to text, so a stored 1 reaches
				// the model as "1".
				em.setTypeid(Integer.toString(cursor.getInt(cursor
						.getColumnIndex("typeid"))));
				em.setMsgId(cursor.getString(cursor
						.getColumnIndex("msgid")));
				list.add(em);
			}
		}
		closeDB(db, sdb, cursor);
		return list;
	}
	
	/**
	 * Closes the cursor, then the database, then the helper, skipping any argument that is null.
	 */
	public void closeDB(UserinfoDb db, SQLiteDatabase sdb, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (sdb != null) {
			sdb.close();
		}
		if (db != null) {
			db.close();
		}
	}

}
