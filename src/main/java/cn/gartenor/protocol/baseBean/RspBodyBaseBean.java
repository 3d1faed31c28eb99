package cn.gartenor.protocol.baseBean;

/**
 * 响应BEAN的基类
 */
public class RspBodyBaseBean {
}
