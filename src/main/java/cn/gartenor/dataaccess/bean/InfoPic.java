package cn.gartenor.dataaccess.bean;

/**
 * 资讯图片
 */
public class InfoPic {
}
