package com.evbevex.grtvseires;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * The saved scores: one SQLite table of id, score and date, the last two kept as text.
 */
public class DataHelper {

	private static final String DATABASE_NAME = "scores.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "scores";

	private SQLiteDatabase db;

	public DataHelper(Context context) {
		// Each helper opens the database once; callers must call close when done, as EndActivity
		// does.
		db = new OpenHelper(context).getWritableDatabase();
	}

	public long insert(String score, String date) {
		ContentValues values = new ContentValues();
		values.put("score", score);
		values.put("date", date);
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_NAME, null, values);
	}

	public void close() {
		db.close();
	}

	public void deleteAll() {
		// A null where clause removes every row.
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * Every saved score in the order it was saved, each record a Vector of id, score and date.
	 */
	public Vector<Vector<String>> selectAll() {
		Vector<Vector<String>> records = new Vector<Vector<String>>();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "score", "date" }, null, null,
				null, null, "id");
		while (cursor.moveToNext()) {
			Vector<String> record = new Vector<String>();
			// Columns come back in the requested order: id, score, date.
			record.add(cursor.getString(0));
			record.add(cursor.getString(1));
			record.add(cursor.getString(2));
			records.add(record);
		}
		cursor.close();
		return records;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Scores are TEXT, so sorting by them would compare text: "90" comes after "350".
			db.execSQL("CREATE TABLE " + TABLE_NAME
					+ " (id INTEGER PRIMARY KEY, score TEXT, date TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only version 1 exists.
		}
	}
}
