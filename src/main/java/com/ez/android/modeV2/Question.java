/*
 * Holds one question with its content, detail, two links, image list, counters, author and
 * OperateStatus, and carries it between Android components as a Parcel. It reuses Answer.UserInfo
 * and Answer.OperateStatus, so its parcel stream embeds their layouts, and any change to those
 * classes changes what Question reads. The protected Parcel constructor, called through CREATOR,
 * must read the fields in exactly the order that writeToParcel writes them.
 */
package com.ez.android.modeV2;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class Question implements Parcelable {
    private int question_id;
    private String question_content;
    private String question_detail;
    private String url;
    private String share_url;
    /**
     * Plain strings here, unlike Answer, whose thumbs are Thumb objects; they are parceled with
     * writeStringList and not as a typed list.
     */
    private List<String> thumbs;
    private int agree_count;
    private int answer_count;
    private Answer.UserInfo user_info;
    private Answer.OperateStatus operate_status;

    public Question() {
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getQuestion_detail() {
        return question_detail;
    }

    public void setQuestion_detail(String question_detail) {
        this.question_detail = question_detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    public Answer.UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(Answer.UserInfo user_info) {
        this.user_info = user_info;
    }

    public Answer.OperateStatus getOperate_status() {
        return operate_status;
    }

    public void setOperate_status(Answer.OperateStatus operate_status) {
        this.operate_status = operate_status;
    }

    /**
     * Order: int, four strings, a string list, two ints, then two parcelables. A new field needs
     * its read and its write inserted at the same position in both methods.
     */
    protected Question(Parcel in) {
        question_id = in.readInt();
        question_content = in.readString();
        question_detail = in.readString();
        url = in.readString();
        share_url = in.readString();
        // Returns a new ArrayList, or null when a null list was written.
        thumbs = in.createStringArrayList();
        agree_count = in.readInt();
        answer_count = in.readInt();
        // Each nested parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        user_info = in.readParcelable(Answer.UserInfo.class.getClassLoader());
        operate_status = in.readParcelable(Answer.OperateStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(question_id);
        dest.writeString(question_content);
        dest.writeString(question_detail);
        dest.writeString(url);
        dest.writeString(share_url);
        // Mirrors the createStringArrayList call in the Parcel constructor.
        dest.writeStringList(thumbs);
        dest.writeInt(agree_count);
        dest.writeInt(answer_count);
        dest.writeParcelable(user_info, flags);
        dest.writeParcelable(operate_status, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Looked up by name by the Parcelable mechanism to rebuild questions and arrays of them.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
