/*
 * Plain holder for one topic's int id and its title, picture and description strings, with no
 * logic.
 */
package com.ez.android.modeV2;



public class QuestionTopic {
    private int topic_id;
    private String topic_title;
    /**
     * Kept as a plain string; nothing here checks its format.
     */
    private String topic_pic;
    private String topic_description;

    public QuestionTopic() {
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

}
