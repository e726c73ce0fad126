/*
 * Keeps its own SQLite database of groups. Each row holds a name, level, color and rare value in
 * TEXT columns, keyed by an integer group_id. setGroupData inserts a row, levelUp and changeName
 * update every row with a given name, removeGroupData deletes them, and getGroupData returns all
 * rows newest first. getGroupName returns the rows that carry a name. Each method reloads the
 * shared database field from the helper, and the caller closes any cursor it gets.
 */
package goo.py.catcha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EggDataBase extends SQLiteOpenHelper {

    /**
     * This is a separate database file, so its groups_table is distinct from DataBase's even
     * though the tables share a name.
     */
    private static final String DATABASE_NAME = "EggDatabase";
    /**
     * Raising the version makes onUpgrade drop the table and every row in it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String GROUPS_TABLE_NAME = "groups_table";

    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_LEVEL = "group_level";
    public static final String GROUP_COLOR = "group_color";
    public static final String GROUP_IS_RARE = "group_is_rare";

    private static final String GROUP_ID = "group_id";

    //Create table
    private static final String CREATE_GROUPS_TABLE =
            "CREATE TABLE " + GROUPS_TABLE_NAME + " ( " +
                    GROUP_ID + " INTEGER PRIMARY KEY," +
                    GROUP_NAME + " TEXT," +
                    GROUP_LEVEL + " TEXT," +
                    GROUP_COLOR + " TEXT," +
                    GROUP_IS_RARE + " TEXT );";

    private SQLiteDatabase database;

    public EggDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GROUPS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + GROUPS_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Inserts without checking the name, so two calls with one name give two rows that later
     * updates and deletes treat together.
     */
    public void setGroupData(String groupName, int level, int color, int is_rare) {
        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(GROUP_NAME, groupName);
        // These ints go into TEXT columns and are stored as text, for example level 3 as "3";
        // getInt on a cursor turns that back into 3.
        contentValues.put(GROUP_LEVEL, level);
        contentValues.put(GROUP_COLOR, color);
        contentValues.put(GROUP_IS_RARE, is_rare);

        database.insert(GROUPS_TABLE_NAME, null, contentValues);
    }

    public void levelUp(String name,int level){

        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_LEVEL,level);
        // Updates every row whose group_name equals name; when nothing matches, nothing changes.
        database.update(GROUPS_TABLE_NAME, contentValues, GROUP_NAME + "=?", new String[]{name});
    }


    public void changeName(String name,String new_name){

        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_NAME,new_name);
        database.update(GROUPS_TABLE_NAME, contentValues, GROUP_NAME + "=?", new String[]{name});
    }

    public void removeGroupData(String groupName) {
        database = this.getWritableDatabase();
        // Deletes every row with this name.
        database.delete(GROUPS_TABLE_NAME, GROUP_NAME + "=?", new String[]{groupName});
    }

    public Cursor getGroupData() {
        database = this.getReadableDatabase();
        String[] cursorColumn = new String[]{GROUP_ID, GROUP_NAME, GROUP_LEVEL, GROUP_COLOR, GROUP_IS_RARE};

        // Sorting by group_id descending puts the most recently inserted row first.
        Cursor cursor = database.query(GROUPS_TABLE_NAME, cursorColumn, null, null, null, null, GROUP_ID + " DESC");
        return cursor;
    }

    /**
     * selectionArgs fills the single placeholder, so it must hold exactly one value. An empty
     * cursor means the name is unused.
     */
    public Cursor getGroupName(String[] selectionArgs) {
        database = this.getReadableDatabase();

        String query = "SELECT "+GROUP_NAME+" FROM "+GROUPS_TABLE_NAME+" WHERE " +GROUP_NAME+" =?";

        Cursor cursor = database.rawQuery(query, selectionArgs);
        return cursor;
    }
}
