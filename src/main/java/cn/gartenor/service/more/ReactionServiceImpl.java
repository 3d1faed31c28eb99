/*
 * Submits a user's feedback text to the server. The constructor captures the text and the member
 * id. updateData signs the request with Encry.md5s over the site id followed by Constants.SECKEY,
 * sends it, and stores the integer outcome, which getResult exposes.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.protocol.requestBean.ReqBodyRBean;
import cn.gartenor.protocol.service.MRProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

public class ReactionServiceImpl extends BaseService{

	/**
	 * 请求BEAN
	 */
	private ReqBodyRBean reqBodyRBean;
	/**
	 * 响应结果
	 */
	private int result;
	//反馈内容
	private String textContent;
	//用户ID
	private int userid;
	
	
	
	/**
	 * 
	 * @param context
	 * @param content 反馈内容
	 * @param memberid 用户ID
	 */
	public ReactionServiceImpl(Context context,String content,int memberid) {
		super(context);
		this.textContent=content;
		this.userid=memberid;
	}

	/**
	 * @return 反馈请求的结果
	 */
	public int getResult(){
		// Returns 0 until updateData has run, because the field is set nowhere else.
		return result;
	}

	
	/**
	 * 发表意见
	 */
	@Override
	public void updateData() throws IOException, JSONException {
		reqBodyRBean = new ReqBodyRBean();
		//签名
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY); 
		reqBodyRBean.setKeyvalue(keyvalue);
		reqBodyRBean.setSite_id(Constants.SITE_ID);
		reqBodyRBean.setUser_id(userid);
		reqBodyRBean.setContent(textContent);
		String urlString = Constants.ACCESS_SERVICE_LINK+ "/more/feedbacks.do?param="; 
		result = MRProtocolImpl.dataProcess(reqBodyRBean, urlString);
		
	}

	@Override
	public void getMoreData() {}

}
