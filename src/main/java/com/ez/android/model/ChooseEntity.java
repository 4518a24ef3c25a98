/*
 * Holds one selectable option: its sid, name, a type, a position index and whether it is checked.
 * The checked state is changed in place through setChecked.
 */
package com.ez.android.model;



public class ChooseEntity {
    private String sid;
    private String name;
    private int type;
    /**
     * Stored as set; nothing here keeps it in step with the option's place in any list.
     */
    private int index;
    private boolean checked;

    public ChooseEntity() {
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
