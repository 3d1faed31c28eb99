package cn.gartenor.dataaccess.bean;

/**
 * 更多菜单项的基类
 */
public class MoreBaseBean {
}
