/*
 * Models a forum board parsed from three JSON shapes. make reads a board and its nested sub-boards
 * recursively through makeAll, make2 reads a flatter shape whose name comes from "title", and
 * makeDetail reads id, name, a favorite flag and a Type list. make also derives a one-letter
 * sortKey, exposed through ISortControl, for names that carry a fixed prefix. The Parcelable form
 * carries only id, name, sortKey and the city flag, so counts, thumbnail, sub-boards, types,
 * favorite and visitTime are lost across a Parcel.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.common.kit.log.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛
 */
public class Forum implements ISortControl,Parcelable{
	public static final Creator<Forum> CREATOR = new Creator<Forum>() {
        @Override
        public Forum[] newArray(int size) {
            return new Forum[size];
        }

        @Override
        public Forum createFromParcel(Parcel source) {
            return new Forum(source);
        }
    };
	private int id;
	private String name;
    private String sortKey;
    private ArrayList<Forum>mForums = new ArrayList<>();//二级论坛
    private int threads;
    private int todayPost;
    private int posts;
    private String thumb;//图片
    private boolean city;

	private ArrayList<Type> types = new ArrayList<>();

	public Forum() {
	}
	
    public Forum(String city) {
        this.name = city;
    }

    public Forum(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public Forum(int id, String name, String sortKey) {
		this.id = id;
		this.name = name;
		this.sortKey = sortKey;
	}
    /**
     * Must read id, name, sortKey and the city byte in the same order writeToParcel writes them.
     */
    public Forum(Parcel source) {
        id = source.readInt();
        name = source.readString();
        sortKey = source.readString();
        city = source.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0 ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(sortKey);
        dest.writeByte(city ? (byte)1 : 0);

    }

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    @Override
    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * A zero-length array returns an empty list; JSONException is thrown if any element is not an
     * object.
     */
    public static ArrayList<Forum> makeAll(JSONArray ja) throws JSONException {
   	 int count = ja.length();
   	 ArrayList<Forum> forums = new ArrayList<>();
   	 for (int i = 0; i < count; i++) {
			Forum forum = make(ja.getJSONObject(i));
			forums.add(forum);
		}
   	 return forums;
   }
    
    public static Forum make(JSONObject jo)throws JSONException{
        Forum forum = new Forum();
        forum.setId(jo.optInt("id"));
        forum.setTodayPost(jo.optInt("todayposts"));
        forum.setName(jo.optString("name"));
        forum.setPosts(jo.optInt("posts"));
        forum.setThumb(jo.optString("thumb"));
        forum.setThreads(jo.optInt("threads"));
        String name = forum.getName();
        // Only names starting with the prefix get a sortKey, and others keep null. The prefix is
        // stripped first; a Chinese first character is then converted through Brand.spell and the
        // first letter of that result is taken, while any other first character is used as is,
        // upper-cased either way.
        if(name.startsWith("≡EZ≡")) {
            String sortKey ;
            // For example, the prefix followed by "audi" leaves "audi", whose first character is
            // not Chinese, giving sortKey "A".
            name = name.substring("≡EZ≡".length(),name.length());
            if (Brand.isChinese(name.charAt(0))) {
                sortKey = Brand.spell(name.substring(0,1)).substring(0,1).toUpperCase();
            } else {
                sortKey = name.substring(0,1).toUpperCase();
            }
            TLog.log("sortkey:" + sortKey);
            forum.setSortKey(sortKey);
        }
        // Sub-boards under "forum" go through the same make, so nesting of any depth is followed;
        // an absent or empty array keeps the default empty list.
        JSONArray ja = jo.optJSONArray("forum");
        if(ja != null && ja.length() > 0){
        	forum.setForums(makeAll(ja));
        }
        
        return forum;
    }

   //不是车友会的解析
   public static ArrayList<Forum> makeAll2(JSONArray ja) throws JSONException {
  	 int count = ja.length();
  	 ArrayList<Forum> forums = new ArrayList<>();
  	 for (int i = 0; i < count; i++) {
			Forum forum = make2(ja.getJSONObject(i));
			forums.add(forum);
		}
  	 return forums;
  }
    
    /**
     * 不是车友会的用这个
     */
    public static Forum make2(JSONObject jo)throws JSONException{
        Forum forum = new Forum();
        forum.setId(jo.optInt("id"));
        // The name comes from "title" here, unlike make, and no sortKey, todayPost or sub-boards
        // are read.
        forum.setName(jo.optString("title"));
        forum.setPosts(jo.optInt("posts"));
        forum.setThumb(jo.optString("thumb"));
        forum.setThreads(jo.optInt("threads"));
        return forum;
    }
    
    /**
     * Neither parsed nor parceled; only callers set it.
     */
    private long visitTime;

	public long getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}
	private boolean favorite;
	/**
	 * Reads the id from "fid" rather than "id". favorite is true only when the value is exactly 1,
	 * so a missing key gives false. Each "types" entry becomes a Type with only id and name.
	 */
	public static Forum makeDetail(JSONObject jo) throws JSONException {
		 Forum forum = new Forum();
	        forum.setId(jo.optInt("fid"));
	        forum.setName(jo.optString("name"));
	        forum.setFavorite(jo.optInt("favorite") == 1);
	        
	        JSONArray jts = jo.optJSONArray("types");
	        if(jts != null){
            	int count = jts.length();
            	for (int i = 0; i < count; i++) {
            		Type type = Type.make(jts.getJSONObject(i));
            		forum.addType(type);
				}
            }
	        return forum;
	}
    
   
   
    public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	/**
     * 是否是城市论坛
     * @return true:是城市论坛
     */
    public boolean isCity() {
        return city;
    }

    public void setCity(boolean city) {
        this.city = city;
    }
    public ArrayList<Forum> getForums() {
        return mForums;
    }

    public void setForums(ArrayList<Forum> forums) {
        this.mForums = forums;
    }
    public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getThreads() {
		return threads;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getPosts() {
		return posts;
	}

	public void setPosts(int posts) {
		this.posts = posts;
	}

	public ArrayList<Type> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<Type> types) {
		this.types = types;
	}
	
	public void addType(Type type){
		types.add(type);
	}

	public int getTodayPost() {
		return todayPost;
	}

	public void setTodayPost(int todayPost) {
		this.todayPost = todayPost;
	}
	
	/**
	 * Pair of public fields, serializable on its own; no code in this class fills it.
	 */
	public static class Tag implements java.io.Serializable {
		public String name;
		public String color;
	}

}
