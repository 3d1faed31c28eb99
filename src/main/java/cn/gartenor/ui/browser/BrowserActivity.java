/*
 * Opens a URL passed in the Intent extra "url" in an in-app, portrait-only WebView with JavaScript
 * and zoom enabled, under a custom title bar with a back button. onCreate sets up the view,
 * normalises the URL, starts loading and then calls initData to build the loading indicator and
 * its centred layout params. AppWebViewClient keeps every navigation inside the same WebView,
 * shows the indicator when a page starts, and removes it and updates the title when the page
 * finishes. Both the back button and the hardware back key finish the activity with the same slide
 * animation.
 */
package cn.gartenor.ui.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

/**
 * 自定义浏览器
 */
public class BrowserActivity extends BaseActivity {

	private String Title;
	private String url;
	private WebView webview;
	private RelativeLayout webviewLayout;
	private final String urlPre = "http://";
	private TextView titleTextView;
	/** 返回按钮 */
	private ImageView backBtn;
	private LoadingUI loadingUI;
	/**
	 * Centring params reused each time the loading view is added in onPageStarted.
	 */
	private RelativeLayout.LayoutParams pbLP;
	
	private RelativeLayout browserLayout;
	
	/**
     * 页面按钮OnClickListener事件侦听适配器
     */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.brwose_top_return_Button:
                    // overridePendingTransition right after finish applies the slide animation to
                    // this exit.
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                    break;
                default:break;
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        // Any exception during setup is only logged, leaving the activity open with whatever was
        // initialised.
        try {
            this.setContentView(R.layout.browser);
            //得到浏览器父Layout
            browserLayout  = (RelativeLayout) this.findViewById(R.id.browser_layout);
            Intent urlIntent = getIntent();
            titleTextView = (TextView) this.findViewById(R.id.browse_top_TextView);
            webview = (WebView) this.findViewById(R.id.webview);
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            //设置起始缩放比例
            webview.setInitialScale(50);
            //设置页面显示比例
            settings.setUseWideViewPort(true);//使其可以显示更多内容
            url = urlIntent.getStringExtra("url");
            url = url == null ? null : url.trim();
            if (url != null && !url.equals("") && url.indexOf("://") == -1) {//如果网址不包含协议默认加上http://
            	url = "http://" + url;
            }
            webview.loadUrl(url);
            webview.setWebViewClient(new AppWebViewClient());
            //得到返回按钮
            backBtn = (ImageView) this.findViewById(R.id.brwose_top_return_Button);
            //为按钮设置OnClick监听器
            backBtn.setOnClickListener(onClickListener);
            // initData runs after the load has been started; it creates the loadingUI that the
            // client callbacks add and remove.
            initData();
        } catch (Exception e) {
            Log.e("appbrowser", e.getMessage());
        }
    }

    /**
     * 初始化加载提示控件及其布局参数
     */
    private void initData() {
        try {
            webviewLayout = (RelativeLayout) this.findViewById(R.id.webview_relativelayout);
            loadingUI = new LoadingUI(this, this.getResources().getString(R.string.loading_tip));
            pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        } catch (Exception e) {
            Log.e("appbrowser", e.getMessage());
        }
    }

    private class AppWebViewClient extends WebViewClient {

        /**
         * Loading the link in the same view and returning true keeps navigation inside this
         * activity instead of handing the URL to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                Log.e("appbrowser", e.getMessage());
            }
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Titles of 8 or more characters are cut to the first 5 plus "...", so "Search
            // Results" becomes "Searc..."; shorter titles are shown whole, and a null or empty
            // title leaves the previous text.
            if (view.getTitle() != null && view.getTitle().length() > 0) {
                if (view.getTitle().length() >= 8) {
                	titleTextView.setText(view.getTitle().substring(0, 5) + "...");
                } else {
                	titleTextView.setText(view.getTitle());
                }
            }
            // Removing a view that is not a child has no effect, so this is harmless if the
            // indicator is already gone.
            webviewLayout.removeView(loadingUI);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                super.onPageStarted(view, url, favicon);
                // Removing first stops a second page start, such as a redirect, from adding the
                // view while it still has a parent, which addView rejects with an exception.
                webviewLayout.removeView(loadingUI);
                webviewLayout.addView(loadingUI, pbLP);
            } catch (Exception e) {
                Log.e("appbrowser", e.getMessage());
            }
        }
    }

    /**
     * 按键切换页面监听
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key closes the browser like the top button rather than stepping back through
        // WebView history; returning false reports the key as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
