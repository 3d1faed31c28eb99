/*
 * Transparent portrait entry activity that receives callbacks from the WeChat SDK. onCreate
 * creates and registers the API with the app id from resources, then passes the launching intent
 * to handleIntent, which calls back onReq or onResp. A get-message request saves its transaction
 * in a static field and forwards the extras to StartActivity. A response shows a toast chosen by
 * its error code. Both callbacks finish the activity, so it never stays visible.
 */
package cn.teldano.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.gartenor.StartActivity;
import cn.teldano.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
    /**
     * Static, so the transaction id survives after this activity finishes. It is written only by
     * gotoGetMsg.
     */
    public static String WEIXIN_TRANSACTION;

    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		FrameLayout root = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		root.setBackgroundColor(
				getResources().getColor(android.R.color.transparent));
		setContentView(root, params);
    	
    	//IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id), false);

        // 将该app注册到微信
        api.registerApp(getResources().getString(R.string.wx_app_id));

        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);

        // gotoGetMsg reads getIntent(), so the new intent must be stored before handleIntent
        // triggers the callbacks.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
	@Override
    public void onReq(BaseReq req) {
    	switch (req.getType()) {
    	case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
    		gotoGetMsg();
    		break;
        default:
            break;
    	}
        // Reached for every request type, so unknown requests also close the activity right away.
        finish();
    }
    
    private void gotoGetMsg(){
    	GetMessageFromWX.Req req = new GetMessageFromWX.Req(getIntent().getExtras());
    	
        WEIXIN_TRANSACTION = req.transaction;
    	
    	Intent intent = new Intent(WXEntryActivity.this, StartActivity.class);
    	// Copies all extras from the launching intent, so StartActivity receives the same request
    	// data.
    	intent.putExtras(getIntent());
		startActivity(intent);
		finish();
		// Called after finish with zero animations, so no exit transition is shown.
		overridePendingTransition(0, 0);
    }

	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id. For example, ERR_USER_CANCEL selects errcode_cancel, and any
		// code not listed falls to errcode_unknown.
		int result = 0;
    	switch (resp.errCode) {
    	case BaseResp.ErrCode.ERR_OK:
    		result = R.string.errcode_success;
    		break;
    	case BaseResp.ErrCode.ERR_USER_CANCEL:
    		result = R.string.errcode_cancel;
    		break;
    	case BaseResp.ErrCode.ERR_AUTH_DENIED:
    		result = R.string.errcode_deny;
    		break;
    	default:
    		result = R.string.errcode_unknown;
    		break;
    	}
    	Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
