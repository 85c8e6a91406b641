/*
 * Keeps CacheEntry rows in one SQLite table, reached through a single process-wide instance built
 * from the application context. Every public method takes db_lock and opens a database from the
 * shared helper. It then runs one query or one batch of writes and closes the cursor and the
 * database before it releases the lock. Text columns a, b and c go through encrypt before writing
 * and decrypt after reading. Lookups by key or name encrypt their argument so it can be compared
 * with the stored form. Most failures are swallowed, so reads return null and writes return false
 * instead of throwing.
 */
package net.evlara.android.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.evlara.android.common.util.TextUtil;
import net.evlara.android.common.codec.ByteCodec;
import net.evlara.android.security.crypto.CryptoUtil;

/**
 * 数据库操作类
 */
public class RecordStore {
    /**
     * Set once by getInstance and never cleared, so every caller shares this object and its lock.
     */
    private static RecordStore instance;
    /**
     * Static, but assigned only in the constructor, which getInstance runs at most once, so all
     * methods use the same helper.
     */
    private static DatabaseHelper helper;
	/**
	 * Monitor held around all database work, so reads and writes from different threads run one at
	 * a time.
	 */
	private final Object db_lock = "lock";

	/**
	 * 私有构造方法
	 */
	private RecordStore(Context context) {
		// getInstance already calls getApplicationContext on its argument, so a null argument
		// fails there; this check catches a null application context.
		if (context == null) {
			throw new NullPointerException("Context must not be null");
		}
		
		helper = new DatabaseHelper(context);
	}

	/**
	 * 同步获取实例
	 */
	public synchronized static RecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new RecordStore(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 关闭游标资源
	 */
	private void closeCursor(Cursor cursor) {
		// Throwables are swallowed so that closing in a finally block cannot replace the method's
		// result with an exception.
		try {
			if (null != cursor) {
				cursor.close();
			}
			
		} catch (Throwable localThrowable) {
			
		}
	}

	/**
	 * 判断数据库是否打开
	 */
	private boolean isDatabaseOpen(SQLiteDatabase sqLiteDatabase) {
		return null == sqLiteDatabase ? false : sqLiteDatabase.isOpen();
	}

	/**
	 * 从游标中读取数据，读取失败时返回 null
	 */
	private CacheEntry readEntry(Cursor cursor) {
		// The entry is assigned to the result only after all seven columns are read. A failure
		// part way, such as a missing column or a decrypt error, therefore returns null rather
		// than a partly filled entry.
		CacheEntry cacheEntry = null;
		
		try {
			if (null != cursor) {
				CacheEntry entry = new CacheEntry();

				entry.setKey(decrypt(cursor.getString(cursor
						.getColumnIndex("a"))));
				entry.setName(decrypt(cursor.getString(cursor
						.getColumnIndex("b"))));
				entry.setValue(decrypt(cursor.getString(cursor
						.getColumnIndex("c"))));

				entry.setType(cursor.getInt(cursor.getColumnIndex("d")));
				entry.setCount(cursor.getInt(cursor.getColumnIndex("e")));
				entry.setFlag(cursor.getInt(cursor.getColumnIndex("f")));
				entry.setState(cursor.getInt(cursor.getColumnIndex("g")));
				cacheEntry = entry;
			}
			
		} catch (Exception localException) {
			
		}
		return cacheEntry;
	}

	/**
	 * 关闭数据库资源
	 */
	private void closeDatabase(SQLiteDatabase sqLiteDatabase) {
		try {
			if (this.isDatabaseOpen(sqLiteDatabase)) {
				sqLiteDatabase.close();
			}
		} catch (Throwable localThrowable) {

		}
	}

	/**
	 * 加密字符串
	 */
	private String encrypt(String text) {
		// Only UnsupportedEncodingException is handled, by falling back to TextUtil.normalize of
		// the plain text; any other exception reaches the calling method's catch block.
		String str = null;
		
		try {
			str = CryptoUtil.encrypt(ByteCodec.toBytes(text), "android");
			
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			str = TextUtil.normalize(text);
		}

		return str;
	}

	/**
	 * 解密字符串
	 */
	private String decrypt(String text) {
		// Uses the same key string as encrypt so that stored values round-trip; the fallback
		// mirrors encrypt.
		String str = null;
		
		try {
			str = CryptoUtil.decrypt(ByteCodec.toBytes(text), "android");
			
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			str = TextUtil.normalize(text);
		}

		return str;
	}

	/**
	 * 读取 f=1 的所有记录的键
	 */
	public List loadAll() {
		// Returns null, not an empty list, when no row matches or the query fails, so callers must
		// check for null.
		List resultList = null;
		
		synchronized (this.db_lock) {

			SQLiteDatabase sqLiteDatabase = null;
			Cursor cursor = null;

			try {
				sqLiteDatabase = helper.getReadableDatabase();
				if (this.isDatabaseOpen(sqLiteDatabase)) {
					
					// Reads only column a, from rows whose f column equals 1; the argument is
					// bound as the string "1".
					cursor = sqLiteDatabase.rawQuery(String.format(
							"select %s from %s where %s=?", new Object[] { "a",
									"b5I3kl9i", "f" }),
							new String[] { "1" });

					if (cursor != null && cursor.getCount() != 0) {

						resultList = new ArrayList();

						while (cursor.moveToNext()) {
							// A per-row try means a key that cannot be read or decrypted is
							// skipped and the rest of the rows are still collected.
							try {
								String str = cursor.getString(cursor
										.getColumnIndex("a"));
								str = decrypt(str);
								resultList.add(str);
								
							} catch (Exception localException) {
							}
						}
					}

				}

			} catch (Exception localException) {

			} finally {
				// The cursor is closed before its database, on both success and failure.
				this.closeCursor(cursor);
				this.closeDatabase(sqLiteDatabase);
			}
		}
		return resultList;

	}

	/**
	 * 根据键查询记录
	 */
	public CacheEntry findByKey(String key) {
		CacheEntry cacheEntry = null;
		// When TextUtil.isEmpty reports the key empty, the method returns null without taking the
		// lock.
		if (!TextUtil.isEmpty(key)) {

			synchronized (this.db_lock) {

				SQLiteDatabase sqLiteDatabase = null;
				Cursor cursor = null;

				try {
					sqLiteDatabase = helper.getReadableDatabase();
					if (this.isDatabaseOpen(sqLiteDatabase)) {

						// The key is encrypted before binding, so a row matches only if encrypt
						// gives the same output for the same input every time.
						cursor = sqLiteDatabase.rawQuery(
								"select * from b5I3kl9i where a=?",
								new String[] { this.encrypt(key) });
						// Only the first matching row is read; any further rows with the same key
						// are ignored.
						if (cursor != null && cursor.getCount() != 0
								&& cursor.moveToNext()) {
							cacheEntry = this.readEntry(cursor);
						}
					}

				} catch (Exception localException) {
					
				} finally {
					this.closeCursor(cursor);
					this.closeDatabase(sqLiteDatabase);
				}
			}
		}

		return cacheEntry;
	}

	/**
	 * 批量保存记录，插入失败时改为按键更新
	 */
	public boolean saveAll(List advertList) {
		// True means the transaction was marked successful, not that every entry was written.
		// Skipped entries and updates that touch no rows still leave it true.
		boolean flag = false;
		SQLiteDatabase sqLiteDatabase = null;
		
		// A null or empty list returns false without opening the database.
		if (advertList != null && advertList.size() > 0) {

			synchronized (this.db_lock) {

				try {
					sqLiteDatabase = helper.getWritableDatabase();

					if (this.isDatabaseOpen(sqLiteDatabase)) {

						// All inserts and updates share one transaction, so a Throwable part way
						// rolls back the whole batch.
						sqLiteDatabase.beginTransaction();
						Iterator localIterator = advertList.iterator();
						CacheEntry cacheEntry;
						long n;
						
						while (localIterator.hasNext()) {
							cacheEntry = (CacheEntry) localIterator.next();
							
							// Entries that are null or have a null key are skipped without
							// affecting the result.
							if ((cacheEntry != null) && (cacheEntry.getKey() != null)) {
								
								ContentValues localContentValues = new ContentValues();
								localContentValues.put("a",encrypt(cacheEntry.getKey()));
								localContentValues.put("b",encrypt(cacheEntry.getName()));
								localContentValues.put("c",encrypt(cacheEntry.getValue()));
								localContentValues.put("d",Integer.valueOf(cacheEntry.getType()));
								localContentValues.put("e",Integer.valueOf(cacheEntry.getCount()));
								localContentValues.put("f",Integer.valueOf(cacheEntry.getFlag()));
								localContentValues.put("g",Integer.valueOf(cacheEntry.getState()));
								
								// The -1 sentinel carries a thrown insert, such as a conflict on
								// an existing key, into the update branch below.
								n = -1L;
								try {
									n = sqLiteDatabase.insertOrThrow(
											"b5I3kl9i", null, localContentValues);

								} catch (Throwable eg) {

								}

								// For example, if the key is already stored and the insert throws,
								// n stays -1 and all seven columns of the row whose a equals the
								// encrypted key are overwritten.
								if (-1L == n) {
									n = sqLiteDatabase.update("b5I3kl9i",
											localContentValues, "a=?",
											new String[] { encrypt(cacheEntry.getKey()) });
									
									// An update that changes zero rows is not reported; the loop
									// moves on to the next entry.
									if (n == 0L) {
										
									}
								}
							}
						}

						// Reached only if nothing escaped the loop; without this call,
						// endTransaction below rolls everything back.
						sqLiteDatabase.setTransactionSuccessful();
						flag = true;
					}

				} catch (Throwable localThrowable) {

				}

				// endTransaction runs on both paths, outside the try. The open check covers a null
				// database, where no transaction was begun.
				if (this.isDatabaseOpen(sqLiteDatabase)) {
					sqLiteDatabase.endTransaction();
				}
				
				/*
				 * 关闭数据库资源
				 */
				closeDatabase(sqLiteDatabase);
			}
		}

		return flag;
	}

	/**
	 * 更新记录
	 */
	public boolean updateEntry(CacheEntry cacheEntry) {
		// Only columns d to g are written; the encrypted a, b and c values stay as stored.
		boolean flag = false;
		SQLiteDatabase sqLiteDatabase = null;
		
		// A null entry or a null key returns false without touching the database.
		if ((cacheEntry != null) && (cacheEntry.getKey() != null)) {
			
			synchronized (this.db_lock) {
				try {
					sqLiteDatabase = helper.getWritableDatabase();

					if (this.isDatabaseOpen(sqLiteDatabase)) {
						ContentValues localContentValues = new ContentValues();
						
						localContentValues.put("d",Integer.valueOf(cacheEntry.getType()));
						localContentValues.put("e",Integer.valueOf(cacheEntry.getCount()));
						localContentValues.put("f",Integer.valueOf(cacheEntry.getFlag()));
						localContentValues.put("g",Integer.valueOf(cacheEntry.getState()));

						int i = sqLiteDatabase.update("b5I3kl9i",
								localContentValues, "a=?",
								new String[] { encrypt(cacheEntry.getKey()) });
						// True only if at least one row with this encrypted key existed.
						if (i != 0) {
							flag = true;
						}
					}

				} catch (Throwable localThrowable) {

				} finally {
					/*
					 * 关闭数据库
					 */
					closeDatabase(sqLiteDatabase);
				}
			}
		}

		return flag;
	}

	/**
	 * 根据名称查询记录
	 */
	public CacheEntry findByName(String name) {
		CacheEntry cacheEntry = null;
		// Same flow as findByKey, but it matches column b against the encrypted name.
		if (!TextUtil.isEmpty(name)) {

			synchronized (this.db_lock) {

				SQLiteDatabase sqLiteDatabase = null;
				Cursor cursor = null;

				try {
					sqLiteDatabase = helper.getReadableDatabase();
					if (this.isDatabaseOpen(sqLiteDatabase)) {

						cursor = sqLiteDatabase.rawQuery(
								"select * from b5I3kl9i where b=?",
								new String[] { this.encrypt(name) });
						// Only the first row with this name is returned.
						if (cursor != null && cursor.getCount() != 0
								&& cursor.moveToNext()) {
							cacheEntry = this.readEntry(cursor);
						}
					}
				} catch (Exception localException) {

				} finally {
					this.closeCursor(cursor);
					this.closeDatabase(sqLiteDatabase);
				}
			}
		}

		return cacheEntry;
	}

}
