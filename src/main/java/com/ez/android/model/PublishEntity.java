/*
 * Holds a post draft with a title, ids, a type and an ordered list of Paragraphs. It round-trips
 * through JSON via make and toJSON, and through an Android Parcel via the Parcel constructor and
 * writeToParcel. toHTML renders the draft by joining each paragraph's HTML. The typeId value uses
 * the lowercase key "typeid" on both the read and write side.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishEntity implements Parcelable {
	private String title;
	private long id;
	private int type = 0;
	private int forumId;
	private int threadId;
	private int typeId; 
	private ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>();
	
	public static final int IMAGE_TEXT = 1;
	public static final int ONLY_TEXT = 2;
	
	public PublishEntity(){}

	/**
	 * opt getters never throw on absent keys: missing numbers become 0, a missing title becomes
	 * "", and without a "paragraphs" array the list stays empty.
	 */
	public static PublishEntity make(JSONObject json) throws JSONException {
		PublishEntity pe = new PublishEntity();
		pe.setId(json.optLong("id"));
		pe.setForumId(json.optInt("forumId"));
		pe.setThreadId(json.optInt("threadId"));
		pe.setTitle(json.optString("title"));
		pe.setType(json.optInt("type"));
		pe.setTypeId(json.optInt("typeid"));
		JSONArray paragraphArray = json.optJSONArray("paragraphs");
		if(paragraphArray!=null) {
			pe.setParagraphs(Paragraph.makeAll(paragraphArray));
		}
		return pe;
	}
	
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("forumId", forumId);
		json.put("threadId", threadId);
		json.put("id", id);
		json.put("type", type);
		json.put("typeid", typeId);
		JSONArray array = new JSONArray();
		for(Paragraph p : paragraphs) {
			array.put(p.toJSON());
		}
		json.put("paragraphs", array);
		return json;
	}
	
	public String toJSONString() throws JSONException {
		return toJSON().toString();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side
	 * misassigns every later field.
	 */
	public PublishEntity(Parcel source) {
		title = source.readString();
		id = source.readLong();
		forumId = source.readInt();
		threadId = source.readInt();
		type = source.readInt();
		typeId = source.readInt();
		// Paragraph's class loader is passed so the list elements can be rebuilt as Paragraph
		// objects.
		paragraphs = source.readArrayList(Paragraph.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeLong(id);
		dest.writeInt(forumId);
		dest.writeInt(threadId);
		dest.writeInt(type);
		dest.writeInt(typeId);
		dest.writeList(paragraphs);
	}
	
	public static final Parcelable.Creator<PublishEntity> CREATOR = new Parcelable.Creator<PublishEntity>() {
		public PublishEntity[] newArray(int size) {
			return new PublishEntity[size];
		}
		public PublishEntity createFromParcel(Parcel source) {
			return new PublishEntity(source);
		}
	};
	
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
	public ArrayList<Paragraph> getParagraphs() {
		return paragraphs;
	}
	public void setParagraphs(ArrayList<Paragraph> paragraphs) {
		this.paragraphs = paragraphs;
	}
	
	public void addParagraph(Paragraph paragragh) {
		this.paragraphs.add(paragragh);
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumid) {
		this.forumId = forumid;
	}
	
	/**
	 * Each paragraph is followed by CRLF, so paragraphs rendering "a" and "b" give "a\r\nb\r\n";
	 * an empty list gives "".
	 */
	public String toHTML() {
		StringBuilder sb = new StringBuilder();
		for(Paragraph pr : paragraphs) {
			sb.append(pr.toHTML()).append("\r\n");
		}
		return sb.toString();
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
}
