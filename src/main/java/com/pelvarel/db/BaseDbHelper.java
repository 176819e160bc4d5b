package com.pelvarel.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the database named dbName; on first use it runs the schema
 * shipped as the asset dbName + ".sql".
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

	protected SQLiteDatabase database;

	private final Application application;

	private final String dbName;

	public BaseDbHelper(Application application, String dbName) {
		super(application, dbName, null, 1);
		this.application = application;
		this.dbName = dbName;
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (InputStream in = application.getAssets().open(dbName + ".sql");
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";")) {
			while (scanner.hasNext()) {
				String statement = scanner.next().trim();
				if (statement.length() > 0) {
					db.execSQL(statement);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No schema for " + dbName, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
