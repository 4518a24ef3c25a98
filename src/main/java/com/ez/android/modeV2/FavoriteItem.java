/*
 * Plain holder for one favorited answer: the question id and title, the answer text, an add time
 * and the answering user.
 */
package com.ez.android.modeV2;



public class FavoriteItem {
    private int question_id;
    private String title;
    private String answer_content;
    private long addtime;
    /**
     * Reuses Answer.UserInfo, so the author here has the same shape as in answers and comments.
     */
    private Answer.UserInfo user_info;

    public FavoriteItem() {
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public Answer.UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(Answer.UserInfo user_info) {
        this.user_info = user_info;
    }

}
