/*
 * Holds one row of EggDataBase's groups table: the name as a String and the level, color and rare
 * value as ints, with plain getters and setters that check nothing; ints that are never set read
 * as 0.
 */
package goo.py.catcha.database;

public class EggDataList {

    private String GROUP_NAME;
    private int GROUP_LEVEL;
    private int GROUP_COLOR;
    private int GROUP_IS_RARE;

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public int getGROUP_COLOR() {
        return GROUP_COLOR;
    }

    public void setGROUP_COLOR(int GROUP_COLOR) {
        this.GROUP_COLOR = GROUP_COLOR;
    }

    public int getGROUP_LEVEL() {
        return GROUP_LEVEL;
    }

    public void setGROUP_LEVEL(int GROUP_LEVEL) {
        this.GROUP_LEVEL = GROUP_LEVEL;
    }

    public int getGROUP_IS_RARE() {
        return GROUP_IS_RARE;
    }

    public void setGROUP_IS_RARE(int GROUP_IS_RARE) {
        this.GROUP_IS_RARE = GROUP_IS_RARE;
    }
}
