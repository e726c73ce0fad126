/*
 * Keeps one SQLite table of groups, keyed by an integer group_id. Each row holds a name, the six
 * columns listed in booleanArray, the three in intArray, a level and a background, all declared
 * TEXT. setGroupData inserts rows, while levelUp, changeBackground, changeName and removeGroupData
 * match on group_name, so they act on every row with that name. getGroupData returns all rows
 * newest first, and getId and getGroupName look rows up by name. Every method reloads the shared
 * database field from the helper, and the caller closes any cursor returned.
 */
package goo.py.catcha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CatchaCatDatabase";
    /**
     * Raising this number makes onUpgrade run, and it drops the table along with every saved
     * group.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String GROUPS_TABLE_NAME = "groups_table";

    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_BOWTIE = "group_bowtie";
    public static final String GROUP_CAP = "group_cap";
    public static final String GROUP_TAILCAP = "group_tail_cap";
    public static final String GROUP_BELLY = "group_belly";
    public static final String GROUP_FACESPOT = "group_face_spot";
    public static final String GROUP_IS_RARE = "group_is_rare";
    public static final String GROUP_COLOR = "group_color";
    public static final String GROUP_EAR_INSIDE_COLOR = "group_ear_inside_color";
    public static final String GROUP_ACCESSORY_COLOR = "group_accessory_color";
    public static final String GROUP_LEVEL = "group_level";
    public static final String GROUP_BACKGROUND = "group_background";

    /**
     * setGroupData never sets this column, so SQLite assigns it on insert as an INTEGER PRIMARY
     * KEY; getGroupData sorts by it.
     */
    private static final String GROUP_ID = "group_id";

    //Create table
    private static final String CREATE_GROUPS_TABLE =
            "CREATE TABLE " + GROUPS_TABLE_NAME + " ( " +
                    GROUP_ID + " INTEGER PRIMARY KEY," +
                    GROUP_NAME + " TEXT," +
                    GROUP_BOWTIE + " TEXT," +
                    GROUP_CAP + " TEXT," +
                    GROUP_TAILCAP + " TEXT," +
                    GROUP_BELLY + " TEXT," +
                    GROUP_FACESPOT + " TEXT," +
                    GROUP_IS_RARE + " TEXT," +
                    GROUP_COLOR + " TEXT," +
                    GROUP_EAR_INSIDE_COLOR + " TEXT," +
                    GROUP_ACCESSORY_COLOR + " TEXT," +
                    GROUP_LEVEL + " TEXT," +
                    GROUP_BACKGROUND + " TEXT );";

    private SQLiteDatabase database;

    /**
     * Positions match setGroupData's booleans argument: booleans[0] goes to group_bowtie and
     * booleans[5] to group_is_rare; a seventh value throws ArrayIndexOutOfBoundsException.
     */
    private String[] booleanArray = new String[]{GROUP_BOWTIE, GROUP_CAP, GROUP_TAILCAP, GROUP_BELLY, GROUP_FACESPOT, GROUP_IS_RARE};
    /**
     * Positions match setGroupData's colors argument: colors[0] is group_color, colors[1]
     * group_ear_inside_color and colors[2] group_accessory_color.
     */
    private String[] intArray = new String[]{GROUP_COLOR, GROUP_EAR_INSIDE_COLOR, GROUP_ACCESSORY_COLOR};

    public DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GROUPS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: it recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + GROUPS_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the group_id of each group with this name.
     */
    public Cursor getId(String name){
        database = this.getReadableDatabase();
        Cursor c =database.query("groups_table",new String[]{GROUP_ID},"group_name=?",new String[]{name},null,null,null);
        if( c != null ){
            // When there is a match the cursor sits on the first row, so the caller can read
            // group_id without moving it; with no match there is no row to read.
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Inserts without checking whether the name exists; shorter arrays leave the remaining columns
     * null, so booleans {1, 0} sets only bowtie to 1 and cap to 0.
     */
    public void setGroupData(String groupName, int[] booleans, int[] colors,int level,int background) {
        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(GROUP_NAME, groupName);
        for (int i=0;i<booleans.length;i++) {
            contentValues.put(booleanArray[i], booleans[i]);
        }
        for (int i=0;i<colors.length;i++) {
            contentValues.put(intArray[i], colors[i]);
        }
        contentValues.put(GROUP_LEVEL,level);
        contentValues.put(GROUP_BACKGROUND,background);

        // insert reports a failure by returning -1 rather than by throwing.
        database.insert(GROUPS_TABLE_NAME, null, contentValues);
    }

    public void levelUp(String name,int level){

        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_LEVEL,level);
        // Every row whose group_name equals name gets the new level; when nothing matches, nothing
        // changes.
        database.update(GROUPS_TABLE_NAME, contentValues, GROUP_NAME + "=?", new String[]{name});
    }

    public void changeBackground(String name,int background){

        database = this.getWritableDatabase();
        Log.e(name, "changeBackground: "+background );
        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_BACKGROUND,background);
        database.update(GROUPS_TABLE_NAME, contentValues, GROUP_NAME + "=?", new String[]{name});
    }

    public void changeName(String name,String new_name){

        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(GROUP_NAME,new_name);
        // Renames every row that has the old name, without checking the new name against the
        // existing ones.
        database.update(GROUPS_TABLE_NAME, contentValues, GROUP_NAME + "=?", new String[]{name});
    }

    public void removeGroupData(String groupName) {
        database = this.getWritableDatabase();
        // Deletes every row with this name.
        database.delete(GROUPS_TABLE_NAME, GROUP_NAME + "=?", new String[]{groupName});
    }

    public Cursor getGroupData() {
        database = this.getReadableDatabase();
        String[] cursorColumn = new String[]{GROUP_ID, GROUP_NAME, GROUP_BOWTIE, GROUP_CAP, GROUP_TAILCAP, GROUP_BELLY, GROUP_FACESPOT, GROUP_IS_RARE,
                GROUP_COLOR, GROUP_EAR_INSIDE_COLOR, GROUP_ACCESSORY_COLOR, GROUP_LEVEL, GROUP_BACKGROUND};

        // Sorting by group_id descending puts the most recently inserted group first.
        Cursor cursor = database.query(GROUPS_TABLE_NAME, cursorColumn, null, null, null, null, GROUP_ID + " DESC");
        return cursor;
    }

    /**
     * selectionArgs fills the single ? placeholder, so it must hold exactly one name. An empty
     * cursor means no group has that name.
     */
    public Cursor getGroupName(String[] selectionArgs) {
        database = this.getReadableDatabase();

        String query = "SELECT "+GROUP_NAME+" FROM "+GROUPS_TABLE_NAME+" WHERE " +GROUP_NAME+" =?";

        // rawQuery binds selectionArgs to the ?, so the name is never pasted into the SQL text.
        Cursor cursor = database.rawQuery(query, selectionArgs);
        return cursor;
    }
}
