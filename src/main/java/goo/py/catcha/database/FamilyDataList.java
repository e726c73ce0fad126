/*
 * Holds one row of FamilyDataBase's groups table: the name as a String and the male, female and
 * level values as ints, with plain getters and setters that check nothing. Ints that are never set
 * read as 0.
 */
package goo.py.catcha.database;

public class FamilyDataList {

    private String GROUP_NAME;
    private int GROUP_MALE;
    private int GROUP_FEMALE;
    private int GROUP_LEVEL;

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public int getGROUP_MALE() {
        return GROUP_MALE;
    }

    public void setGROUP_MALE(int GROUP_MALE) {
        this.GROUP_MALE = GROUP_MALE;
    }

    public int getGROUP_FEMALE() {
        return GROUP_FEMALE;
    }

    public void setGROUP_FEMALE(int GROUP_FEMALE) {
        this.GROUP_FEMALE = GROUP_FEMALE;
    }

    public int getGROUP_LEVEL() {
        return GROUP_LEVEL;
    }

    public void setGROUP_LEVEL(int GROUP_LEVEL) {
        this.GROUP_LEVEL = GROUP_LEVEL;
    }
}
