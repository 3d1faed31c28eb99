/*
 * Abstract FragmentActivity base that gives each subclass two broadcast hooks and paired slide
 * transitions. A receiver for the shared exit action lives from onCreate to onDestroy and finishes
 * the activity, so one broadcast closes each live screen built on these bases. A second receiver,
 * keyed by the concrete class name, is registered only between onStart and onStop. It either
 * finishes the screen or shows a prompt that offers to open a URL in BrowserActivity.
 */
package cn.gartenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.util.AppUtil;
import cn.teldano.R;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Self-reference set in onCreate; the exit receiver finishes the activity through it.
	 */
	public Activity aty;
	public ExitAllBroadCast exitAllBroadCast;
	
	/**
	 * Shared exit action; the other two base classes listen on the same string, so one broadcast
	 * reaches all of them.
	 */
	protected String exitAction="cn.app.exit.broadcast";
	protected DataReceiver dataReceiver;
	/**
	 * The only dialog this screen tracks; each data broadcast cancels it first, so at most one
	 * prompt shows at a time.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		aty=this;
		exitAllBroadCast=new ExitAllBroadCast();
		dataReceiver=new DataReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(exitAction);
		// Registered here and unregistered in onDestroy, so the exit broadcast still reaches the
		// activity while it is stopped in the back stack.
		AppUtil.registerAppReceiver(this, exitAllBroadCast, intentFilter);
		
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        // The action is the runtime class name, so a subclass cn.gartenor.Foo listens for the
        // action "cn.gartenor.Foo", and a sender targets one screen type.
        IntentFilter intentFilter =new IntentFilter(getClass().getName());
        AppUtil.registerAppReceiver(this, dataReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart; broadcasts sent while the screen is hidden are not delivered to it.
        unregisterReceiver(dataReceiver); 
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitAllBroadCast);
	}

	class ExitAllBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			aty.finish();
		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// overridePendingTransition must follow the start call directly to replace the default
		// transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The reverse slide pair, applied right after super.finish, so closing mirrors opening.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	private class DataReceiver extends BroadcastReceiver{

	    @Override
        public void onReceive(Context context, Intent intent) {
	    	try {
                if (alertDialog != null&& alertDialog.isShowing()) {
                    alertDialog.cancel();
                    alertDialog = null;
                }
                Bundle bundle = intent.getExtras();
                // handle 0 finishes the screen and handle 1 shows the prompt; other values only
                // close the old dialog. Bundle.getInt returns 0 for a missing key, so extras
                // without handle also finish the screen.
                int cmd = bundle.getInt("handle");
                switch (cmd) {
                case 0x000:
                    finish();
                    break;

                case 0x001:
                    final String url=bundle.getString("url");
                    DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                            // BUTTON1 is the positive button and opens the captured url in
                            // BrowserActivity; BUTTON2 is the negative button and just closes the
                            // dialog.
                            case AlertDialog.BUTTON1:
                                Intent intent = new Intent(BaseActivity.this,BrowserActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                break;
                            case AlertDialog.BUTTON2:
                                dialog.cancel();
                                break;
                            }
                        }
                    };
                    alertDialog = new AlertDialog.Builder(BaseActivity.this)
                            .setTitle("新资讯").setMessage("是否现在查看？")
                            .setPositiveButton("确定", onclick)
                            .setNegativeButton("取消", onclick).create();
                    alertDialog.show();
                    break;
                }
            } catch (Exception e) {
                // Any failure, such as an intent with no extras, is only logged, and the screen
                // stays as it is.
                Log.v("norvevik", e.toString());
            }
	        
        } 
	}
}
