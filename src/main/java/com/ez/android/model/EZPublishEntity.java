/*
 * Carries a post being published or edited, with title, ordered Paragraph list, forum, thread,
 * type and topic ids, an anonymity flag and a draft id. It converts to and from a Parcel, to and
 * from JSON, and to HTML. The JSON form covers fewer fields than the Parcel form: topics,
 * anonymity and draftId never appear in toJSON or make, so they survive only in-process transfer.
 * toHTML and getImages walk the paragraphs in order and leave rendering and type values to each
 * Paragraph.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * post, put提交到服务端的格式
 */
public class EZPublishEntity implements Parcelable {

    public static final int ONLY_TEXT = 2;

    public static final int IMAGE_TEXT = 1;



    /**
     * The default 0 matches neither ONLY_TEXT nor IMAGE_TEXT, so one of them must be set or parsed
     * before type means either.
     */
    private int type = 0;
    private long id;
    private String title;
    private ArrayList<Paragraph> paragraphs = new ArrayList<>();
    private int forumId;
    private int threadId;
    private int typeId;
    private int ptid;

    /**
     * No constructor or parser fills this, so it stays null until setTopics; a null array goes
     * through the Parcel and comes back as null.
     */
    private int[] topics;
    private boolean anonymity;

    private String draftId;

    public EZPublishEntity(){

    }

    /**
     * Reads title, the four ints, id, type, topics, anonymity byte, paragraphs and draftId, in
     * that order, matching writeToParcel; a change to one side must be mirrored on the other.
     */
    protected EZPublishEntity(Parcel in) {
        title = in.readString();
        forumId = in.readInt();
        threadId = in.readInt();
        typeId = in.readInt();
        ptid = in.readInt();
        id = in.readLong();
        type = in.readInt();
        topics = in.createIntArray();
        anonymity = in.readByte() != 0;
        // Paragraphs are rebuilt through Paragraph.CREATOR, pairing with writeTypedList on the
        // write side.
        paragraphs = in.createTypedArrayList(Paragraph.CREATOR);
        draftId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(forumId);
        dest.writeInt(threadId);
        dest.writeInt(typeId);
        dest.writeInt(ptid);
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeIntArray(topics);
        dest.writeByte((byte) (anonymity ? 1 : 0));
        dest.writeTypedList(paragraphs);
        dest.writeString(draftId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EZPublishEntity> CREATOR = new Creator<EZPublishEntity>() {
        @Override
        public EZPublishEntity createFromParcel(Parcel in) {
            return new EZPublishEntity(in);
        }

        @Override
        public EZPublishEntity[] newArray(int size) {
            return new EZPublishEntity[size];
        }
    };

    /**
     * Missing numeric keys become 0 and a missing title becomes an empty string; typeId is read
     * from the lowercase key "typeid". When "paragraphs" is absent, the default empty list is
     * kept.
     */
    public static EZPublishEntity make(JSONObject jsonObject) throws JSONException{
        EZPublishEntity entity = new EZPublishEntity();

        entity.setId(jsonObject.optLong("id"));

        entity.setForumId(jsonObject.optInt("forumId"));
        entity.setThreadId(jsonObject.optInt("threadId"));
        entity.setTitle(jsonObject.optString("title"));
        entity.setType(jsonObject.optInt("type"));
        entity.setTypeId(jsonObject.optInt("typeid"));
        entity.setPtid(jsonObject.optInt("ptid"));

        JSONArray ja = jsonObject.optJSONArray("paragraphs");
        if(ja != null) {
            entity.setParagraphs(Paragraph.makeAll(ja));
        }

        return entity;
    }

    /**
     * Writes the same keys make reads, so make(toJSON()) restores the shared fields, but topics,
     * anonymity and draftId are dropped.
     */
    public JSONObject toJSON()throws JSONException{
        JSONObject jo = new JSONObject();
        jo.put("title", title);
        jo.put("forumId", forumId);
        jo.put("threadId", threadId);
        jo.put("id", id);
        jo.put("type", type);
        jo.put("typeid", typeId);
        jo.put("ptid", ptid);

    	// Each paragraph serializes itself; with no paragraphs the key still holds an empty array
    	// rather than being absent.
    	JSONArray ja = new JSONArray();
    	for (Paragraph paragraph : paragraphs) {
			ja.put(paragraph.toJSON());
		}
    	jo.put("paragraphs", ja);
    	
        return jo;
    }

    public String toJSONString()throws JSONException{
        return toJSON().toString();
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list that addParagraph also appends to, so edits through it change this
     * entity.
     */
    public ArrayList<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(ArrayList<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void addParagraph(Paragraph paragraph) {
        paragraphs.add(paragraph);
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }
    
    /**
     * Appends CRLF after every paragraph, including the last. For example, two paragraphs give
     * "a\r\nb\r\n", and none gives an empty string.
     */
    public String toHTML(){
    	StringBuilder html = new StringBuilder();
    	for (Paragraph paragraph : paragraphs) {
			html.append(paragraph.toHTML()).append("\r\n");;
		}
    	return html.toString();
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getPtid() {
        return ptid;
    }

    public void setPtid(int ptid) {
        this.ptid = ptid;
    }

    public int[] getTopics() {
        return topics;
    }

    public void setTopics(int[] topics) {
        this.topics = topics;
    }
    
    /**
     * Collects paragraphs whose type is 1, in their original order, into a new list on each call,
     * so changing the result leaves paragraphs untouched.
     */
    public List<Paragraph> getImages(){
    	List<Paragraph> images = new ArrayList<>();
    	for (Paragraph paragraph : paragraphs) {
			if(paragraph.getType()==1){ //image
				images.add(paragraph);
			}
		}
    	return images;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }
}
