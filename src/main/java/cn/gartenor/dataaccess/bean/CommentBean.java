/*
 * Plain holder for a comment: id, username, title, content and an int created value. title has a
 * setter but no getter, so this class offers no way to read it back.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 评论
 */
public class CommentBean {
	private int id;
	private String username;
	private String title;
	private String content;
	private int created;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCreated() {
		return created;
	}
	public void setCreated(int created) {
		this.created = created;
	}
}
