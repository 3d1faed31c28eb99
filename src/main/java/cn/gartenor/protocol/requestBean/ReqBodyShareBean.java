package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * 分享请求BEAN
 */
public class ReqBodyShareBean extends ReqBodyBaseBean {

}
