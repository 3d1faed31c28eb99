/*
 * Holds the about-us information from the server; its own comment says it also serves as a row of
 * the local about-us table. It is plain state with a getter and setter for each field and no
 * checks. The logo fields follow the pattern of picUrl, picPath and picName in the supply tables:
 * a remote address plus a local path and file name.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

/**
 * 关于我们响应BEAN，也是t_more_about_us的行
 */
public class RspBodyAboutUS extends RspBodyBaseBean {
	/**
	 * ver and id, like every int field here, are 0 until set.
	 */
	private int ver;
	private int id;
	private String companyname;	//公司名称
	private String url;	//网址
	private String addr;	//地址
	private String content;	//简介
	private String logo;	//logo地址
	private String logoPath;	//logo本地路径
	private String logoName;	//logo文件名
	private String contact;	//联系人
	private String tel;	//电话
	private String mobile;	//手机
	private String fax;	//传真
	private String mail;	//邮箱

	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public String getLogoName() {
		return logoName;
	}
	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
}
