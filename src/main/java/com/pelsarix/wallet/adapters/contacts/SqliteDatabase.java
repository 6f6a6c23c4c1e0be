/*
 * Stores contacts in one SQLite table through SQLiteOpenHelper and converts rows to and from
 * Contacts. Instance methods use the helper's own open database, while the static findContactbyAdr
 * opens its own helper and closes it before returning. listContacts and findContactbyAdr read
 * cursor columns by index, so they depend on the column order set in onCreate. The flags column
 * marks the user's own key, with "1" for the current one and "2" for a demoted one.
 */
package com.pelsarix.wallet.adapters.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsarix.wallet.R;

import java.util.ArrayList;

public class SqliteDatabase extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade, which drops the table and loses every stored contact;
     * a lower stored number (onDowngrade) does the same.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String TABLE_CONTACTS = "Contacts";
    public static final String DATABASE_NAME = "Contacts";
    public static final String FILE_NAME = DATABASE_NAME + ".db";

    /**
     * Declared as INTEGER PRIMARY KEY, so SQLite fills it with a new row id when an insert leaves
     * it out.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "contactName";
    private static final String COLUMN_NO = "phoneNumber";
    private static final String COLUMN_PKEY = "pkey";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_FLAGS = "flags";

    public SqliteDatabase(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here is what the index reads rely on: 0 id, 1 name, 2 email, 3 key, 4
        // phone, 5 flags. The '' default applies only when an insert leaves flags out.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT,"
                + COLUMN_EMAIL + " TEXT," + COLUMN_PKEY + " TEXT," + COLUMN_NO + " TEXT,"
                + COLUMN_FLAGS + " TEXT DEFAULT ''" + ")";

        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's own onDowngrade throws, so without this an older app build could not
        // open a newer database.
        onUpgrade(db, oldVersion, newVersion);
    }


    public ArrayList<Contacts> listContacts() {
        String sql = "select * from " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Contacts> storeContacts = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                // The integer id comes back as text and is parsed back to int.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String email = cursor.getString(2);
                String pkey = cursor.getString(3);
                String phno = cursor.getString(4);
                String flag = cursor.getString(5);
                storeContacts.add(new Contacts(id, name, phno, email, pkey, flag));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return storeContacts;
    }

    public static Contacts findContactbyAdr(Context ctx, String adr) {
        // COLLATE NOCASE ignores ASCII case, so "0xAB" finds a stored "0xab".
        String sql = "SELECT * FROM " + TABLE_CONTACTS + " WHERE " + COLUMN_PKEY + " = ? COLLATE NOCASE";
        SqliteDatabase sqliteHelper = new SqliteDatabase(ctx);
        SQLiteDatabase db =  sqliteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{adr});
        // Only the first matching row is used when several share a key.
        if (cursor.moveToFirst()) {
            int id = Integer.parseInt(cursor.getString(0));
            String email = cursor.getString(2);
            String pkey = cursor.getString(3);
            String phno = cursor.getString(4);
            String flag = cursor.getString(5);
            String name;
            if (flag.equals("1"))
                name = ctx.getString(R.string.my_cur_public_key);
            else
                name = cursor.getString(1);
            Contacts storeContact = new Contacts(id, name, phno, email, pkey, flag);
            cursor.close();
            sqliteHelper.close();
            return storeContact;
        }
        cursor.close();
        sqliteHelper.close();
        return null;
    }

    /**
     * First every row flagged "1" becomes "2", then the row whose key matches adr and is flagged
     * "2" becomes "1". Example: with A at "1" and B at "2", calling with B leaves A at "2" and B
     * at "1" and returns 1. Calling with a key whose flag is "" demotes A, changes nothing else,
     * returns 0, and leaves no row at "1".
     */
    public int tryRestoreMyContactWithFlag(Context ctx, String adr){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FLAGS, "2");
        // Demoting first lets the current "1" row match step two, so calling with its own key
        // restores it.
        db.update(TABLE_CONTACTS, values, COLUMN_FLAGS + "='1'", null);
        values.clear();
        values.put(COLUMN_FLAGS, "1");
        return db.update(TABLE_CONTACTS, values, COLUMN_PKEY + " = ? COLLATE NOCASE AND " + COLUMN_FLAGS+ "='2'",
                new String[]{adr} );

    }

    /**
     * The id is not written, so SQLite assigns a new _id.
     */
    public void addContacts(Contacts contacts) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, contacts.getName());
        values.put(COLUMN_EMAIL, contacts.getEmail());
        values.put(COLUMN_PKEY, contacts.getPkey());
        values.put(COLUMN_NO, contacts.getPhno());
        values.put(COLUMN_FLAGS, contacts.getFlag());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_CONTACTS, null, values);
    }


    /**
     * Flags are left as they are, and rows match on id, so a Contacts from the five-argument
     * constructor, with id 0, updates only a row whose _id is 0.
     */
    public void updateContacts(Contacts contacts) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, contacts.getName());
        values.put(COLUMN_EMAIL, contacts.getEmail());
        values.put(COLUMN_PKEY, contacts.getPkey());
        values.put(COLUMN_NO, contacts.getPhno());

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_CONTACTS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(contacts.getId())});
    }


    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row but keeps the table, so no onCreate is needed before new inserts.
     */
    public void clearDB(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ TABLE_CONTACTS);
    }
}
