/*
 * Holds one row of DataBase's groups table as plain fields with getters and setters;
 * SelectFamilyActivity.getData fills one of these for each cursor row. The name is a String, and
 * the other eleven values are ints even though DataBase declares their columns TEXT, because
 * getInt converts them on reading. Nothing is checked: fields that are never set stay null or 0.
 */
package goo.py.catcha.database;

public class DataList {

    private String GROUP_NAME;
    /**
     * The six fields from here through GROUP_IS_RARE come from the columns that setGroupData fills
     * from its booleans array, in the same order.
     */
    private int GROUP_BOWTIE;
    private int GROUP_CAP;
    private int GROUP_TAILCAP;
    private int GROUP_BELLY;
    private int GROUP_FACESPOT;
    private int GROUP_IS_RARE;
    /**
     * These three come from setGroupData's colors array: index 0 is the color, 1 the ear inside
     * color and 2 the accessory color.
     */
    private int GROUP_COLOR;
    private int GROUP_EAR_INSIDE_COLOR;
    private int GROUP_ACCESSORY_COLOR;
    /**
     * DataBase.levelUp writes this column, and it is read back here as an int.
     */
    private int GROUP_LEVEL;
    /**
     * DataBase.changeBackground writes this column after the row is created.
     */
    private int GROUP_BACKGROUND;

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public int getGROUP_BOWTIE() {
        return GROUP_BOWTIE;
    }

    public void setGROUP_BOWTIE(int GROUP_BOWTIE) {
        this.GROUP_BOWTIE = GROUP_BOWTIE;
    }

    public int getGROUP_CAP() {
        return GROUP_CAP;
    }

    public void setGROUP_CAP(int GROUP_CAP) {
        this.GROUP_CAP = GROUP_CAP;
    }

    public int getGROUP_EAR_INSIDE_COLOR() {
        return GROUP_EAR_INSIDE_COLOR;
    }

    public void setGROUP_EAR_INSIDE_COLOR(int GROUP_EAR_INSIDE_COLOR) {
        this.GROUP_EAR_INSIDE_COLOR = GROUP_EAR_INSIDE_COLOR;
    }

    public int getGROUP_TAILCAP() {
        return GROUP_TAILCAP;
    }

    public void setGROUP_TAILCAP(int GROUP_TAILCAP) {
        this.GROUP_TAILCAP = GROUP_TAILCAP;
    }

    public int getGROUP_BELLY() {
        return GROUP_BELLY;
    }

    public void setGROUP_BELLY(int GROUP_BELLY) {
        this.GROUP_BELLY = GROUP_BELLY;
    }

    public int getGROUP_FACESPOT() {
        return GROUP_FACESPOT;
    }

    public void setGROUP_FACESPOT(int GROUP_FACESPOT) {
        this.GROUP_FACESPOT = GROUP_FACESPOT;
    }

    public int getGROUP_COLOR() {
        return GROUP_COLOR;
    }

    public void setGROUP_COLOR(int GROUP_COLOR) {
        this.GROUP_COLOR = GROUP_COLOR;
    }

    public int getGROUP_ACCESSORY_COLOR() {
        return GROUP_ACCESSORY_COLOR;
    }

    public void setGROUP_ACCESSORY_COLOR(int GROUP_ACCESSORY_COLOR) {
        this.GROUP_ACCESSORY_COLOR = GROUP_ACCESSORY_COLOR;
    }

    public int getGROUP_IS_RARE() {
        return GROUP_IS_RARE;
    }

    public void setGROUP_IS_RARE(int GROUP_IS_RARE) {
        this.GROUP_IS_RARE = GROUP_IS_RARE;
    }

    public int getGROUP_LEVEL() {
        return GROUP_LEVEL;
    }

    public void setGROUP_LEVEL(int GROUP_LEVEL) {
        this.GROUP_LEVEL = GROUP_LEVEL;
    }

    public int getGROUP_BACKGROUND() {
        return GROUP_BACKGROUND;
    }

    public void setGROUP_BACKGROUND(int GROUP_BACKGROUND) {
        this.GROUP_BACKGROUND = GROUP_BACKGROUND;
    }
}
