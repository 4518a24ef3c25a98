/*
 * Holds the reply to publishing a question: the new question's numeric id and a scheme string. As
 * the example shows, the scheme is a deep link that carries that same id.
 */
package com.ez.android.api.result;

public class PublishQuestionResult {

    /**
     * question_id : 13
     * scheme : ezandroid://com.ez.android/question/detail?id=13
     */

    private int question_id;
    private String scheme;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
