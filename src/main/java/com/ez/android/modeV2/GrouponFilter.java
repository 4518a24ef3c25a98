/*
 * Describes one filter: a name, a param string, a def flag, the list of Item choices and the
 * current Item. It holds no logic, so whoever fills it decides which choice is current.
 */
package com.ez.android.modeV2;

import java.util.List;

public class GrouponFilter {
    private String name;
    private String param;
    private boolean def;
    /**
     * Set independently of items; nothing here checks that it is one of the list entries, so a
     * caller must keep the two consistent.
     */
    private Item current;
    private List<Item> items;

    public GrouponFilter() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isDef() {
        return def;
    }

    public void setDef(boolean def) {
        this.def = def;
    }

    public Item getCurrent() {
        return current;
    }

    public void setCurrent(Item current) {
        this.current = current;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One choice, given as a name string and a value string.
     */
    public static class Item {
        private String name;
        private String value;

        public Item() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
