package cn.gartenor.dataaccess.bean;

/**
 * 分享项
 */
public class ShareBaseBean {
}
