/*
 * Persists byte-array records for named stores in a SQLite database. getStoreTableName resolves a
 * store name to one of the fixed tables and registers unknown names on first use. Callers pass the
 * returned table name to getRecord, addRecord, setRecord, getNumRecords and deleteRecord, which
 * read or write rows keyed by an autoincrement integer. Each data method opens the database
 * through the helper and closes it before returning, so no connection is held between calls.
 */
package com.game.warriorprince;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores byte-array records in ten fixed tables, db0 to db9, and maps each store name to one of
 * them by its row in storeNames, the first free row when the name was registered.
 */
public class SqlDB extends SQLiteOpenHelper {

      private static final int DATABASE_VERSION = 1;
      /**
       * Column names shared by every data table and query: key holds the record id and value holds
       * the stored bytes.
       */
      static  final String key = "keyValues", value = "dbValues";
      /**
       * Read only in the constructor, so a change takes effect only for instances created after
       * it.
       */
      public static String  dbName = "xtpl_warriorprince";
        static final String[] tableNames = {
              "db0", "db1", "db2", "db3", "db4", "db5", "db6", "db7", "db8", "db9"
      };

      public SqlDB(Context ctx) {
              super(ctx, dbName, null, DATABASE_VERSION);
      }

      /**
       * SQLiteOpenHelper calls this only when the database file does not exist yet. With
       * AUTOINCREMENT, SQLite never hands out a key twice in the same table, even after deletes.
       */
      public void onCreate(SQLiteDatabase db) {

              for (String tableName : tableNames) {
                      db.execSQL("CREATE TABLE " + tableName +
                                      " (" + key + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                      + value + " BLOB);");
                      System.out.println("created table " + tableName);
              }

              db.execSQL("create table storeNames (storeName String not null);");

      }

      /**
       * Matches storeName case-insensitively and inserts a name it doesn't find, lowercased, at
       * the first free rowid, so a new name still gets a table. A null name throws before the try.
       * Any exception inside the try is printed and leaves the result null.
       */
      String getStoreTableName(String storeName){
              String tableName= null;
              SQLiteDatabase db = null;
              Cursor c = null;
              storeName = storeName.toLowerCase();
              try{
                db = this.getReadableDatabase();
                c =  db.rawQuery("SELECT *, rowid FROM storeNames", null);
                int i=0;            
                        while( c.moveToNext()){   //search for name
                                if(c.getString(0).equalsIgnoreCase(storeName)){
                                        // The rowid picks the table, so the name in row 3
                                        // maps to "db2", whatever is deleted before it.
                                        tableName="db"+(c.getInt(1)-1);
                                        return tableName;                   
                                }
                                // i counts the unbroken run of rowids 1, 2, 3 and so on. With
                                // rowids 1, 2 and 4 it stops at 2, so the new name takes rowid 3
                                // and table db2.
                                if(c.getInt(1)==i+1)
                                        i++;
                        }
                        
                        // The cursor is closed and nulled before the insert, so the finally block
                        // skips it.
                        c.close();  c=null;
                        //not found, so register the name; its rowid selects the table
                        db.execSQL("insert into storeNames (rowid, storeName) values (?, ?);", new Object[]{i+1, storeName});
                        // Rows come in rowid order, so after a full scan row i+1 is the first
                        // free one.
                        tableName="db"+i;                                   
                  }catch(Exception e){
                          e.printStackTrace();
                  }finally{
                          if (c != null)
                            try{ c.close(); }catch(Exception e){}
                          if (db != null)
                            db.close();
                  }
              return tableName;
      }


      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

      }

      /**
       * Scans every row of the table and returns the blob of the first row whose key equals
       * keyValue. It returns null when no row matches or the query fails.
       */
      public byte[] getRecord(String tableName, int keyValue) {
              byte[] ret = null;
              SQLiteDatabase db = null;
              Cursor c = null;
              try{
                db = this.getReadableDatabase();
                c = db.rawQuery("SELECT * FROM "+tableName, null);
                while(c.moveToNext()) {
                  if(keyValue == c.getInt(0) ){
                    ret = c.getBlob(1);
                    break;
                  }
                }
                c.close();  c=null;
              }catch(Exception e){
                System.out.println("Exception in getRecord store:"+tableName+"\n"+e);
                e.printStackTrace();
              }finally{
                if (c != null) try{ c.close(); }catch(Exception e){}
                if (db != null) db.close();
              }
              return ret;
      }

      /**
       * Copies data[offset, offset+size) into a fresh array, so later changes to data don't reach
       * the stored row. A bad range throws inside the try, and the exception is printed and
       * rethrown.
       */
      public int addRecord(String tableName, byte[] data, int offset, int size)
               throws Exception{
              int ret = 0;
              SQLiteDatabase db = null;
              try {
                      byte[] temp = new byte[size];
                      System.arraycopy(data, offset, temp, 0, size);
                      db = this.getWritableDatabase();
                      ContentValues values = new ContentValues();
                      values.put(value, temp);
                      db.insert(tableName, null, values);
                      // Because AUTOINCREMENT keys only grow, the largest key after a successful
                      // insert is the new row's key. For example, with rows 1 to 5 left after key
                      // 6 was deleted, the new row gets key 7 and max returns 7.
                      Cursor c =  db.rawQuery("SELECT max("+key+") FROM "+tableName, null);
                      while(c.moveToNext()) {
                              ret =  c.getInt(0);
                              break;
                      }
                      c.close();
              } catch (Exception e) {
                      e.printStackTrace();
                      throw e;
              }finally{
                      if (db != null) db.close();
              }
              return ret;
      }

      /**
       * Returns 0 both for an empty table and when the query fails.
       */
      public int getNumRecords(String tableName) {
              int numRecords = 0;
              SQLiteDatabase db = null;
              Cursor cursor = null;
              try{
                db = this.getReadableDatabase();
                cursor = db.rawQuery("SELECT COUNT(*) FROM "+tableName, null);
                if (cursor.moveToFirst())
                        numRecords = cursor.getInt(0);
                cursor.close();  cursor=null;
              }catch(Exception e){
                System.out.println("Exception in getNumRecord store:"+tableName+"\n"+e);
                e.printStackTrace();
              }finally{
                if (cursor != null)
      						try{ cursor.close(); }catch(Exception e){}
      					if (db != null)
      						db.close();
              }
              return numRecords;
      }

      /**
       * Returns true whenever no exception occurs, even when no row has keyValue, because the row
       * count from update is not checked.
       */
      public boolean setRecord( String tableName, int keyValue, byte[] data, int offset, int size) {
              boolean ret = false;
              SQLiteDatabase db = null;
              try{
                byte[] temp = new byte[size];
                System.arraycopy(data, offset, temp, 0, size);
                db = this.getWritableDatabase();         
                ContentValues values = new ContentValues();
                values.put(value, temp);
                db.update(tableName, values, key+" = "+keyValue, new String[]{});
                ret = true;
              }catch(Exception e){
                System.out.println("Exception in setRecord store:"+tableName+"\n"+e);
                e.printStackTrace();
              }finally{
                if (db != null)
                    db.close();
              }
              return ret;
      }

      /**
       * Removes the row with keyValue. Under AUTOINCREMENT its key is not given to a later record
       * in this table.
       */
      public void deleteRecord(String tableName, int keyValue) {
              SQLiteDatabase db = null;
              try{
                db = this.getWritableDatabase(); 
                db.delete(tableName, key+" = "+keyValue, new String[]{});
              }catch(Exception e){
                System.out.println("Exception in deleting record:"+tableName+"\n"+e);
                e.printStackTrace();
              }finally{
                if (db != null)
                  db.close();
              }
      }

      /**
       * The lookup registers an unknown name first, so it always yields a table to clear. Emptying
       * that table and removing the name frees the rowid, and the next newly registered name may
       * then take the same table. Exceptions from the SQL calls are not caught here.
       */
      public void deleteRecordStore(String recordStoreName) {
              String tableName = getStoreTableName(recordStoreName);
              SQLiteDatabase db = null;
              try{
                db = this.getWritableDatabase();
                // Deleting rows leaves SQLite's AUTOINCREMENT counter in place, so keys in a
                // reused table keep rising instead of restarting at 1.
                db.execSQL("delete from "+tableName);
                // The name is lowercased to match the form in which getStoreTableName stored it.
                db.execSQL("delete from storeNames where storeName=?;",
                                                       new Object[]{recordStoreName.toLowerCase()});
              }finally{
                if (db != null) db.close();
              }
      }

}
