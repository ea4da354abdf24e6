/*
 * Defines the local SQLite schema for user, notice, message, subject, score, growth-record and
 * class-hour tables through SQLiteOpenHelper. The framework calls onCreate when no database file
 * exists yet, running each create statement once. When the stored schema version is lower than the
 * one passed to the constructor, it calls onUpgrade instead, which adds the columns a version-1
 * database lacks. The create statements already contain those columns, so a fresh install never
 * needs the ALTER statements.
 */
package com.galvetro.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//数据库工具类  
public class UserinfoDb extends SQLiteOpenHelper {
	//建立用户数据库
	private static final String user_info = "create table if not exists user_info(id Integer primary key autoincrement,loginname varchar(20),password varchar(20)," +
			"webid varchar(10),stu_name varchar(20),stu_grade Integer,stu_state Integer,f_id varchar(10),stu_year varchar(4),stu_deposit char(2),stu_infoid char(2))";
	
	//建立重要通知数据库
	private static final String important_notice = "create table if not exists important_notice(id Integer primary key autoincrement,title varchar(50)," +
			"sender varchar(50),context text,sendtime varchar(30),type char(2))";
	
	//建立校园通知数据库
	private static final String exchange_message = "create table if not exists exchange_message(id Integer primary key autoincrement,title varchar(50)," +
			"sender varchar(50),context text,sendtime varchar(30),type char(2),senderid varchar(10),typeid char(2),deposit_type char(2))";
	
	//建立科目1数据库
	private static final String subject1 = "create table if not exists subject1(id Integer primary key autoincrement,name varchar(20))";
	
	//建立科目2数据库
	private static final String subject2 = "create table if not exists subject2(id Integer primary key autoincrement,name varchar(20))";
	
	//建立成绩数据库
	private static final String score_info = "create table if not exists score_info(id Integer primary key autoincrement,score_name int," +
			"subject varchar(20),score double(5),calss_average double(5),grade_average double(5))";
	
	//建立考试名称数据库
	private static final String score_name = "create table if not exists score_name(id Integer primary key autoincrement,name varchar(20))";
	
	//建立家长通知数据库
	private static final String exparent_message = "create table if not exists exparent_message(id Integer primary key autoincrement,title varchar(50)," +
			"sender varchar(50),context text,sendtime varchar(30),type char(2),senderid varchar(10),typeid Integer,msgid varchar(10))";
	//建立成长电子档案数据库
	private static final String growup_message = "create table if not exists growup_message(id Integer primary key autoincrement,title varchar(50)," +
			"context text,time varchar(30),image_path text)";
	
	//建立课时数据库
	private static final String subject_hour = "create table if not exists subject_hour(id Integer primary key autoincrement,subject varchar(100)," +
			"hour varchar(100),datetime Integer,year varchar(10))";
	// 升级时增加字段的SQL
	private static final String upExchangeMessage = "ALTER TABLE exchange_message ADD COLUMN deposit_type char(2)";
	/**
	 * These columns are already in the create statements; they are added only to databases first
	 * built at version 1.
	 */
	private static final String upUserInfo1 = "ALTER TABLE user_info ADD COLUMN stu_deposit char(2)";
	private static final String upUserInfo2 = "ALTER TABLE user_info ADD COLUMN stu_infoid char(2)";
	//升级的数据库版本
	private static final int VERSION = 2;
			
	public UserinfoDb(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		
	}
	
	/**
	 * Opens the database at schema version 2, so an existing version-1 file triggers onUpgrade on
	 * first access.
	 */
	public UserinfoDb(Context context, String name) {
		this(context, name, VERSION);
	}
	/**
	 * A null factory makes the helper use the default cursor.
	 */
	public UserinfoDb(Context context, String name, int version) {
		this(context, name, null, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)//创建数据库时调用的函数，数据库创建只会调用一次
	{
		// Every statement uses "if not exists", so running them against a file that already has
		// some of these tables does not fail.
		db.execSQL(important_notice);
		db.execSQL(exchange_message);
		db.execSQL(user_info);
		db.execSQL(subject1);
		db.execSQL(subject2);
		db.execSQL(score_name);
		db.execSQL(score_info);
		db.execSQL(exparent_message);
		db.execSQL(growup_message);
		db.execSQL(subject_hour);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("oldVersion:" + oldVersion);
		System.out.println("newVersion:" + newVersion);
		// Keyed on the stored version only: a version-1 database gets all three columns in one
		// pass, while version 2 or any other value is left unchanged.
		switch (oldVersion) {
		case 1:
			/* 数据库的修改字段或者修改表的工作在这里写 */
			db.execSQL(upUserInfo1);
			db.execSQL(upUserInfo2);
			db.execSQL(upExchangeMessage);
			// 不要忘记写 break，因为当版本不同的时候，会从一开始向后执行，向后向后执行，全部执行完。
			break;
		case 2:
			break;
		default:
			break;
		}
	}
}
