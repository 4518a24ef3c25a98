/*
 * Plain holder for a question category's int id and title.
 */
package com.ez.android.modeV2;



public class QuestionCategory {
    private int id;
    private String title;

    public QuestionCategory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
