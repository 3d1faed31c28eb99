/*
 * Serializable holder for a member account: id, name, pwd, three avatar fields (img, imgPath,
 * imgName), level and levelname. It has only getters and setters, with no checks.
 */
package cn.gartenor.dataaccess.bean;

import java.io.Serializable;

/**
 * 会员
 */
public class Member implements Serializable {
	/**
	 * Fixed stream version for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	/**
	 * pwd is an ordinary field, so it is written out along with the rest when the object is
	 * serialized.
	 */
	private String pwd;
	private String img;
	private String imgPath;
	private String imgName;
	private int level;
	private String levelname;
	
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
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getLevelname() {
		return levelname;
	}
	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}
}
