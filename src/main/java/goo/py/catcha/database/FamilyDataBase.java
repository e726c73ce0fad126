/*
 * Keeps its own SQLite database of groups. Each row holds a name, a level and two ints called male
 * and female, all in TEXT columns keyed by an integer group_id. setGroupData inserts a row,
 * levelUp and changeName update every row with a given name, and removeGroupData deletes them.
 * getGroupData returns all rows newest first, and getGroupName returns the rows that carry a name.
 * Each method reloads the shared database field from the helper, and the caller closes any cursor
 * returned.
 */
package goo.py.catcha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FamilyDataBase extends SQLiteOpenHelper {

    /**
     * This is a separate database file, so its groups_table is distinct from the tables in
     * DataBase and EggDataBase.
     */
    private static final String DATABASE_NAME = "FamilyDatabase";
    /**
     * Raising the version makes onUpgrade drop the table and every saved row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String GROUPS_TABLE_NAME = "groups_table";

    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_LEVEL = "group_level";
    /**
     * male and female are stored as plain ints with no foreign key, so this table does not check
     * them against any other table.
     */
    public static final String GROUP_MALE = "group_male";
    public static final String GROUP_FEMALE = "group_female";

    private static final String GROUP_ID = "group_id";

    //Create table
    private static final String CREATE_GROUPS_TABLE =
            "CREATE TABLE " + GROUPS_TABLE_NAME + " ( " +
                    GROUP_ID + " INTEGER PRIMARY KEY," +
                    GROUP_NAME + " TEXT," +
                    GROUP_LEVEL + " TEXT," +
                    GROUP_MALE + " TEXT," +
                    GROUP_FEMALE + " TEXT );";

    private SQLiteDatabase database;

    public FamilyDataBase(Context context) {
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
     * Inserts without checking the name; ints land in TEXT columns as text, for example male 2
     * stored as "2".
     */
    public void setGroupData(String groupName, int level, int male, int female) {
        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(GROUP_NAME, groupName);
        contentValues.put(GROUP_LEVEL, level);
        contentValues.put(GROUP_MALE, male);
        contentValues.put(GROUP_FEMALE, female);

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
        // Renames every row that has the old name; the new name is not checked.
        database.update(GROUPS_TABLE_NAME, contentValues, GROUP_NAME + "=?", new String[]{name});
    }

    public void removeGroupData(String groupName) {
        database = this.getWritableDatabase();
        // Deletes every row with this name.
        database.delete(GROUPS_TABLE_NAME, GROUP_NAME + "=?", new String[]{groupName});
    }

    public Cursor getGroupData() {
        database = this.getReadableDatabase();
        String[] cursorColumn = new String[]{GROUP_ID, GROUP_NAME, GROUP_LEVEL, GROUP_MALE, GROUP_FEMALE};

        // Sorting by group_id descending puts the most recently inserted row first.
        Cursor cursor = database.query(GROUPS_TABLE_NAME, cursorColumn, null, null, null, null, GROUP_ID + " DESC");
        return cursor;
    }

    /**
     * selectionArgs fills the single placeholder, so it must hold exactly one value.
     */
    public Cursor getGroupName(String[] selectionArgs) {
        database = this.getReadableDatabase();

        String query = "SELECT "+GROUP_NAME+" FROM "+GROUPS_TABLE_NAME+" WHERE " +GROUP_NAME+" =?";

        // An empty cursor means no row has that name; with more or fewer than one argument,
        // rawQuery fails to bind.
        Cursor cursor = database.rawQuery(query, selectionArgs);
        return cursor;
    }
}
