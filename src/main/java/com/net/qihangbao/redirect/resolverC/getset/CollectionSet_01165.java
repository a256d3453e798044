/*
 * Holds one collected message as a LitePal model: who saved it, who it came from, when it was
 * saved, a text body, ids for a photo, a video and a voice clip, and a type code kept as a string.
 * Activity_MyCollection_Adapter_01165 reads these fields to build each row and to fill the Intent
 * it opens on a tap.
 */
package com.net.qihangbao.redirect.resolverC.getset;

import java.util.Date;

import org.litepal.crud.LitePalSupport;

public class CollectionSet_01165 extends LitePalSupport {
	public String getBe_from_user_name() {
		return be_from_user_name;
	}
	public void setBe_from_user_name(String be_from_user_name) {
		this.be_from_user_name = be_from_user_name;
	}
	public String getBe_from_user_photo() {
		return be_from_user_photo;
	}
	public void setBe_from_user_photo(String be_from_user_photo) {
		this.be_from_user_photo = be_from_user_photo;
	}
	private String be_from_user_name;
	private String be_from_user_photo;
	public String getBe_from_user() {
		return be_from_user;
	}
	public void setBe_from_user(String be_from_user) {
		this.be_from_user = be_from_user;
	}
	public Date getCollection_time() {
		return collection_time;
	}
	public void setCollection_time(Date collection_time) {
		this.collection_time = collection_time;
	}
	private String be_from_user;
	private Date collection_time;

	private int id;
	private int user_id;
	private String content;
	private String photo_id;
	private String video_id;
	/**
	 * The adapter splits this on ':' and reads the second part as milliseconds, so voice items
	 * need a colon followed by digits.
	 */
	private String voice_id;
	/**
	 * The adapter parses this with Integer.parseInt, so it must be numeric: 0 text, 1 voice, 2
	 * picture, 3 video.
	 */
	private String collection_type;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getVoice_id() {
		return voice_id;
	}
	public void setVoice_id(String voice_id) {
		this.voice_id = voice_id;
	}

	public String getCollection_type() {
		return collection_type;
	}

	public void setCollection_type(String collection_type) {
		this.collection_type = collection_type;
	}
}
