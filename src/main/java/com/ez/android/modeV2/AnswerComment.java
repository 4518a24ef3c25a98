/*
 * Plain holder for a comment on an answer: the message text, its add time and the commenting user,
 * using the shared Answer.UserInfo type. It has no logic and is not Parcelable.
 */
package com.ez.android.modeV2;



public class AnswerComment {
    private String message;
    private long add_time;
    private Answer.UserInfo user_info;

    public AnswerComment() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public Answer.UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(Answer.UserInfo user_info) {
        this.user_info = user_info;
    }

}
