/*
 * Plain holder pairing a question title with its chosen QuestionCategory, which may be null until
 * set.
 */
package com.ez.android.modeV2;



public class QuestionEditHeader {
    private String title;
    private QuestionCategory category;

    public QuestionEditHeader() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public QuestionCategory getCategory() {
        return category;
    }

    public void setCategory(QuestionCategory category) {
        this.category = category;
    }

}
