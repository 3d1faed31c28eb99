/*
 * Shares a web page link with a title, a description and an optional thumbnail to WeChat, either
 * to a chat or to Moments. Both buttons build the same WXMediaMessage from the fragment arguments
 * and create the shared IWXAPI on first use. They then branch on
 * WXEntryActivity.WEIXIN_TRANSACTION: when it is null a new send request is issued, otherwise the
 * message answers a pending request from WeChat and the activity exits. The Moments path differs
 * only in a URL suffix and the scene set on the request.
 */
package cn.gartenor.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.teldano.R;
import cn.teldano.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareToWeixinFragment extends Fragment implements View.OnClickListener {

	private String mTitle;
	private String mDescription;
	private String mPath;
	private String mUrl;
	private IWXAPI api;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Descriptions over 80 characters keep 80 plus "...", so a 100-character description
		// becomes 83 characters.
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		
		mTitle = args.getString("title");
		mDescription = args.getString("content");
		mPath = args.getString("path");
		mUrl = args.getString("url");
		if(null != mDescription && mDescription.length() > 80){
			mDescription = mDescription.substring(0, 80) + "...";	//分享描述最多80个字符
		}
		View contentView = getView();
		contentView.findViewById(R.id.share_weixin).setOnClickListener(this);
		contentView.findViewById(R.id.share_weixin_line).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share_to_weixin, container, false);
	}

	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.share_weixin:
				goWeixinShare();
				break;
			case R.id.share_weixin_line:
				sendWeiXinFriends();
				break;
		}
	}
	
	private void goWeixinShare() {
		try {
			// The API object is created on first use with the app id from resources. It is then
			// reused by later shares and by the send and reply helpers, which need it to be set.
			if (api == null)
				api = WXAPIFactory.createWXAPI(getActivity(), getResources().getString(R.string.wx_app_id));

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mUrl;
			WXMediaMessage msg = new WXMediaMessage(
					webpage);
			
			// The thumbnail is the file at mPath scaled to 114x114, sent as JPEG bytes. If the file
			// cannot be decoded, the exception is caught below and nothing is sent.
			if(!TextUtils.isEmpty(mPath)){
				Bitmap bmp = BitmapFactory.decodeFile(mPath);
				// Aspect ratio is not kept, so a 200 by 100 image is stretched into a square.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 114, 114, true);
				msg.thumbData = BitmapToBytes(thumbBmp);
			}
			
			msg.title = mTitle;
			msg.description = mDescription;
			// A non-null transaction id means WeChat asked this app for content. In that case the
			// message is returned as a response instead of being sent as a new request.
			if (WXEntryActivity.WEIXIN_TRANSACTION == null) {
				sendMessageToFriend(msg);
			} else {
				getMessageFromWeixin(msg);
			}

		} catch (Exception e) {
			// Failures only reach the log. If the exception has no message, the text null is
			// logged.
			Log.e("微信分享", "" + e.getMessage());
		}
	}
	
	/**
	 * 响应微信发来的获取消息请求,然后退出
	 */
	protected void getMessageFromWeixin(
			WXMediaMessage msg) {

		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = WXEntryActivity.WEIXIN_TRANSACTION;
		// The id is cleared right after use, so the next share sends a fresh request instead of
		// answering a finished one.
		WXEntryActivity.WEIXIN_TRANSACTION = null;
		resp.message = msg;
		api.sendResp(resp);

		// After replying, an exit broadcast is sent and this activity finishes with no transition
		// animation.
		Intent intent = new Intent("cn.app.exit.broadcast");
		this.getActivity().sendBroadcast(intent);
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
	};

	/**
	 * 发送到微信聊天界面
	 */
	protected void sendMessageToFriend(
			WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		api.sendReq(req);

	};

	/**
	 * 分享到微信朋友圈
	 */
	private void sendWeiXinFriends() {
		try {

			if (api == null)
				api = WXAPIFactory.createWXAPI(getActivity(), getResources().getString(R.string.wx_app_id));

			WXWebpageObject webpage = new WXWebpageObject();
			// The suffix is joined with &, so the link expects mUrl to already carry a query
			// string. A null mUrl gives the text null&FromWeixin=1.
			webpage.webpageUrl = mUrl+"&FromWeixin=1";
			WXMediaMessage msg = new WXMediaMessage(
					webpage);
			
			if(!TextUtils.isEmpty(mPath)){
				Bitmap bmp = BitmapFactory.decodeFile(mPath);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 114, 114, true);
				msg.thumbData = BitmapToBytes(thumbBmp);
			}
			msg.title = mTitle;
			msg.description = mDescription;

			if (WXEntryActivity.WEIXIN_TRANSACTION == null) {
				sendMessageToSceneTimeline(msg);
			} else {
				getMessageFromWeixin(msg);
			}

		} catch (Exception e) {
			Log.e("微信分享", "" + e.getMessage());
		}
	}

	/**
	 * 发送到微信朋友圈
	 */
	protected void sendMessageToSceneTimeline(
			WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = 1;	//朋友圈
		api.sendReq(req);

	}
	
	private String buildTransaction(final String type) {
		// Builds the id from the type followed by the current time in milliseconds; a null type
		// yields the millisecond count alone. Two shares in the same millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG keeps the thumbnail within the 32 KB that WeChat takes; a PNG of 114x114 can exceed it.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
