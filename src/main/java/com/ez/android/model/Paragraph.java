/*
 * Holds one block of a post, either plain text or an image with a caption, and converts it between
 * JSON, Android Parcels and a square-bracket markup string. make and makeAll build instances from
 * JSON objects using the same keys that toJSON writes. writeToParcel and the Parcel constructor
 * must handle fields in the same order. toHTML chooses its output from the type field.
 */
package com.ez.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本信息实体
 *
 */
public class Paragraph implements Parcelable {

    private String content;

    private int height = 0;

    private int width = 0;

    private String image = "";

    private String returnUrl = "";

    private int rotateCount = 0;

    /**
     * In toHTML, 0 renders as a text block and 1 as an image block; any other value renders as an
     * empty string.
     */
    private int type = 0;

    /**
     * Image address that toHTML uses for image blocks; it starts as null, while image and
     * returnUrl start as empty strings.
     */
    private String serverImage;

    public Paragraph() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: content, height, width, image,
     * returnUrl, rotateCount, type. Reordering either side shifts every later value into the wrong
     * field.
     */
    public Paragraph(Parcel in) {
        content = in.readString();
        height = in.readInt();
        width = in.readInt();
        image = in.readString();
        returnUrl = in.readString();
        rotateCount = in.readInt();
        type = in.readInt();
    }


    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("content", content);
        json.put("height", height);
        json.put("width", width);
        json.put("image", image);
        json.put("returnUrl", returnUrl);
        json.put("rotateCount", rotateCount);
        json.put("type", type);
        json.put("serverImage", serverImage);
        return json;
    }

    /**
     * Builds one Paragraph per array element, keeping array order; an element that is not a JSON
     * object makes getJSONObject throw, and the partly built list is discarded.
     */
    public static ArrayList<Paragraph> makeAll(JSONArray array) throws JSONException {
        ArrayList<Paragraph> list = new ArrayList<Paragraph>();
        int count = array.length();

        for (int i = 0; i < count; i++) {
            JSONObject json = array.getJSONObject(i);
            Paragraph item = Paragraph.make(json);
            list.add(item);
        }
        return list;
    }

    /**
     * Missing keys fall back to the optString and optInt defaults, an empty string and 0, so a
     * bare {} yields a type 0 text paragraph with empty strings and zero sizes.
     */
    public static Paragraph make(JSONObject json) throws JSONException {
        Paragraph paragraph = new Paragraph();
        paragraph.setContent(json.optString("content"));
        paragraph.setHeight(json.optInt("height"));
        paragraph.setWidth(json.optInt("width"));
        paragraph.setImage(json.optString("image"));
        paragraph.setReturnUrl(json.optString("returnUrl"));
        paragraph.setRotateCount(json.optInt("rotateCount"));
        paragraph.setType(json.optInt("type"));
        paragraph.setServerImage(json.optString("serverImage"));
        return paragraph;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor's read order.
        dest.writeString(content);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(image);
        dest.writeString(returnUrl);
        dest.writeInt(rotateCount);
        dest.writeInt(type);
    }

    /**
     * 获得文本内容
     *
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * 获得文本高度
     *
     * @return
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获得图片地址
     *
     * @return
     */
    public String getImage() {
        return image;
    }

    /**
     * 获得图片返回地址
     *
     * @return
     */
    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * 获得图片旋转角度
     *
     * @return
     */
    public int getRotateCount() {
        return rotateCount;
    }

    /**
     * 获得图片宽度
     *
     * @return
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置文本内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置文本高度
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置图片地址
     *
     * @param image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 设置返回地址
     *
     * @param returnUrl
     */
    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * 设置旋转角度
     *
     * @param rotateCount
     */
    public void setRotateCount(int rotateCount) {
        this.rotateCount = rotateCount;
    }

    /**
     * 设置图片宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Lets Android rebuild single Paragraph objects and arrays of them from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<Paragraph> CREATOR = new Creator<Paragraph>() {

        @Override
        public Paragraph[] newArray(int size) {
            return new Paragraph[size];
        }

        @Override
        public Paragraph createFromParcel(Parcel source) {
            return new Paragraph(source);
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerImage() {
        return serverImage;
    }

    public void setServerImage(String serverImage) {
        this.serverImage = serverImage;
    }

    /**
     * Example: type 1 with serverImage "a.jpg" and content "cap" returns "[img]a.jpg[/img]\r\n
     * [b]cap[/b]\r\n", and a null content gives an empty [b][/b] pair.
     */
    public String toHTML() {
        String text = "";
        if (this.type == 0) {
            // Text blocks end with CRLF so that consecutive paragraphs stay on separate lines when
            // their outputs are joined.
            text += content + "\r\n";
        } else if (this.type == 1) {
            String imgString;
            // An image block with no server address produces nothing and falls through to return
            // the empty text.
            if (!TextUtils.isEmpty(serverImage)) {
                imgString = "[img]" + serverImage + "[/img]\r\n";
                imgString += " [b]" + (this.content == null ? "" : this.content) + "[/b]\r\n";
                return imgString;
            }
        }

        return text;
    }
}
