/*
 * Plain holder linking the sending user, as an Answer.UserInfo, to the Question that the invite is
 * about.
 */
package com.ez.android.modeV2;



public class QuestionInvite {
    private Answer.UserInfo sender_info;
    private Question question_info;

    public QuestionInvite() {
    }

    public Answer.UserInfo getSender_info() {
        return sender_info;
    }

    public void setSender_info(Answer.UserInfo sender_info) {
        this.sender_info = sender_info;
    }

    public Question getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(Question question_info) {
        this.question_info = question_info;
    }

}
