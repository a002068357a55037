// Stand-in for the B4A SQL library (not the maker's code), on android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
		db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
	}

	public void Close() {
		db.close();
	}

	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}

	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}

	public Cursor ExecQuery(String query) {
		return db.rawQuery(query, null);
	}

	public Cursor ExecQuery2(String query, String[] args) {
		return db.rawQuery(query, args);
	}

	/** The first column of the first row, or null when there is no row. */
	public String ExecQuerySingleResult2(String query, String[] args) {
		Cursor c = db.rawQuery(query, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public String ExecQuerySingleResult(String query) {
		return ExecQuerySingleResult2(query, null);
	}

	/** Runs the query after the current message and raises <eventName>_querycomplete(success, cursor). */
	public Object ExecQueryAsync(final BA ba, String eventName, final String query, final List args) {
		final Object sender = new Object();
		final String event = eventName.toLowerCase(BA.cul) + "_querycomplete";
		// The query runs on the main thread, queued after the current message, unlike the B4A SQL
		// library, whose ExecQueryAsync runs the query on a background thread; the querycomplete
		// event therefore never arrives before the caller's current sub returns, but a slow query
		// blocks the UI here.
		BA.handler.post(new Runnable() {
			public void run() {
				CursorWrapper cw = new CursorWrapper();
				boolean ok = true;
				try {
					String[] a = null;
					if (args != null && args.IsInitialized()) {
						a = new String[args.getSize()];
						for (int i = 0; i < a.length; i++)
							a[i] = String.valueOf(args.Get(i));
					}
					cw.setObject(db.rawQuery(query, a));
				} catch (Exception e) {
					ok = false;
					ba.setLastException(e);
				}
				ba.raiseEvent(sender, event, ok, cw);
			}
		});
		return sender;
	}

	public void BeginTransaction() {
		db.beginTransaction();
	}

	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void EndTransaction() {
		db.endTransaction();
	}

	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public int getRowCount() {
			return getObject().getCount();
		}

		public int getColumnCount() {
			return getObject().getColumnCount();
		}

		public String GetColumnName(int index) {
			return getObject().getColumnName(index);
		}

		public int getPosition() {
			return getObject().getPosition();
		}

		public void setPosition(int row) {
			getObject().moveToPosition(row);
		}

		public String GetString(String column) {
			return getObject().getString(getObject().getColumnIndexOrThrow(column));
		}

		public String GetString2(int index) {
			return getObject().getString(index);
		}

		public int GetInt(String column) {
			return getObject().getInt(getObject().getColumnIndexOrThrow(column));
		}

		public void Close() {
			getObject().close();
		}
	}
}
