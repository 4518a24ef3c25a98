/*
 * Holds one answer with its author, an OperateStatus of integer flags, a list of image thumbs and
 * several counters, and carries it between Android components as a Parcel. Answer, UserInfo,
 * OperateStatus and Thumb each write their fields in a fixed order and read them back in that same
 * order through a protected Parcel constructor that their CREATOR calls. Answer nests the other
 * three, writing UserInfo and OperateStatus as parcelables and the thumbs as a typed list, so
 * every nested class's write and read order must stay paired too. update refreshes an instance
 * already held in place from a newer copy.
 */
package com.ez.android.modeV2;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class Answer implements Parcelable {
    private int answer_id;
    private int question_id;
    private String question_content;
    private String answer_content;
    private String url;
    private long add_time;
    private int agree_count;
    private int against_count;
    private int comment_count;
    private UserInfo user_info;
    private OperateStatus operate_status;
    /**
     * May be null; a null list survives a parcel round trip as null rather than becoming an empty
     * list.
     */
    private List<Thumb> thumbs;

    /**
     * The no-arg constructor leaves every counter at 0 and every reference null until the setters
     * fill them.
     */
    public Answer() {
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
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

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public int getAgainst_count() {
        return against_count;
    }

    public void setAgainst_count(int against_count) {
        this.against_count = against_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public OperateStatus getOperate_status() {
        return operate_status;
    }

    public void setOperate_status(OperateStatus operate_status) {
        this.operate_status = operate_status;
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<Thumb> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Copies the counters and states of a freshly loaded copy of the same answer into this one.
     */
    public void update(Answer other) {
        // A null argument leaves this answer untouched instead of clearing it.
        if (other == null) {
            return;
        }
        // answer_id, question_id, question_content and add_time are not copied, so this instance
        // keeps its own identity, question text and time while the rest is replaced.
        answer_content = other.answer_content;
        url = other.url;
        agree_count = other.agree_count;
        against_count = other.against_count;
        comment_count = other.comment_count;
        // References are assigned and not cloned, so afterwards both answers share the same
        // UserInfo, OperateStatus and thumbs list, and a later change through either one is seen
        // by both.
        user_info = other.user_info;
        operate_status = other.operate_status;
        thumbs = other.thumbs;
    }

    /**
     * Reads must match writeToParcel exactly: int, int, three strings, long, three ints, two
     * parcelables, then a typed list. Swapping any two reads, or dropping one, misaligns every
     * field after it.
     */
    protected Answer(Parcel in) {
        answer_id = in.readInt();
        question_id = in.readInt();
        question_content = in.readString();
        answer_content = in.readString();
        url = in.readString();
        add_time = in.readLong();
        agree_count = in.readInt();
        against_count = in.readInt();
        comment_count = in.readInt();
        // Each nested parcelable is read with its own class's loader so that the framework can
        // load the class named in the stream and find its CREATOR.
        user_info = in.readParcelable(UserInfo.class.getClassLoader());
        operate_status = in.readParcelable(OperateStatus.class.getClassLoader());
        // Rebuilds the list through Thumb.CREATOR; a list written as null comes back null.
        thumbs = in.createTypedArrayList(Thumb.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract that the Parcel constructor reads back; any field added here
        // needs a read at the same position there.
        dest.writeInt(answer_id);
        dest.writeInt(question_id);
        dest.writeString(question_content);
        dest.writeString(answer_content);
        dest.writeString(url);
        dest.writeLong(add_time);
        dest.writeInt(agree_count);
        dest.writeInt(against_count);
        dest.writeInt(comment_count);
        dest.writeParcelable(user_info, flags);
        dest.writeParcelable(operate_status, flags);
        // writeTypedList stores no class name for its elements, which is why the reading side has
        // to supply Thumb.CREATOR itself.
        dest.writeTypedList(thumbs);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields hold file descriptors.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this public static field by name to rebuild single answers
     * and arrays of them.
     */
    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
    /**
     * Author identity that answers, questions, comments, favorites and invites all reuse; its
     * parcel layout is uid, then username, then avatar.
     */
    public static class UserInfo implements Parcelable {
        private int uid;
        private String username;
        private String avatar;

        public UserInfo() {
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Mirrors writeToParcel below, so the two methods must change together.
         */
        protected UserInfo(Parcel in) {
            uid = in.readInt();
            username = in.readString();
            avatar = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeString(username);
            dest.writeString(avatar);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    /**
     * Five int flags. Both Answer and Question embed this class in their parcels, so changing its
     * field order changes what both of them read.
     */
    public static class OperateStatus implements Parcelable {
        private int vote;
        private int favorite;
        private int thanks;
        private int uninterested;
        private int has_answer;

        public OperateStatus() {
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }

        public int getFavorite() {
            return favorite;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public int getThanks() {
            return thanks;
        }

        public void setThanks(int thanks) {
            this.thanks = thanks;
        }

        public int getUninterested() {
            return uninterested;
        }

        public void setUninterested(int uninterested) {
            this.uninterested = uninterested;
        }

        public int getHas_answer() {
            return has_answer;
        }

        public void setHas_answer(int has_answer) {
            this.has_answer = has_answer;
        }

        /**
         * Reads the five ints in the same order that writeToParcel writes them.
         */
        protected OperateStatus(Parcel in) {
            vote = in.readInt();
            favorite = in.readInt();
            thanks = in.readInt();
            uninterested = in.readInt();
            has_answer = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(vote);
            dest.writeInt(favorite);
            dest.writeInt(thanks);
            dest.writeInt(uninterested);
            dest.writeInt(has_answer);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OperateStatus> CREATOR = new Creator<OperateStatus>() {
            @Override
            public OperateStatus createFromParcel(Parcel in) {
                return new OperateStatus(in);
            }

            @Override
            public OperateStatus[] newArray(int size) {
                return new OperateStatus[size];
            }
        };
    }

    /**
     * Wraps one image source string, and is parceled only as an element of Answer.thumbs.
     */
    public static class Thumb implements Parcelable {
        private String src;

        public Thumb() {
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        protected Thumb(Parcel in) {
            src = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(src);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Thumb> CREATOR = new Creator<Thumb>() {
            @Override
            public Thumb createFromParcel(Parcel in) {
                return new Thumb(in);
            }

            @Override
            public Thumb[] newArray(int size) {
                return new Thumb[size];
            }
        };
    }

}
