/*
 * Shows a set of images in a swipeable view with a title line such as "name(2/5)". It reads the
 * image array, title and start index from the launching intent and hands the same extras to a
 * SwipeFragment placed in the container. It rewrites the counter whenever the pager reports a new
 * page.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.ui.SwipeFragment;
import cn.teldano.R;

/**
 * Demonstrates swiping between different images with swipe gestures
 */
public class ProductPicActivity extends BaseActivity{
	private String[] images;//当前所有图片
	private String title;//标题
	private int index;//当前滑动图片
	private int count;//图片总数
	private TextView mTextTitle;//图片标题文本
	/**
	 * Intent extra keys for callers; the image array must be present, since its length is read
	 * directly.
	 */
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_INDEX = "index";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);//取消使用标题
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.product_pic);
		findViewById(R.id.top_return_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTextTitle=(TextView) findViewById(R.id.pic_top_TextView);//图片标题文本
		Intent intent = getIntent();
		images = intent.getStringArrayExtra(EXTRA_IMAGES);//获取图片
		title=intent.getStringExtra(EXTRA_TITLE);//获取图片标题
		index=intent.getIntExtra(EXTRA_INDEX, 0);//当前图片下标
		count=images.length;//获取图片总数
		// The index extra is zero-based, so index 1 with 5 images shows "(2/5)".
		mTextTitle.setText(title+"("+(index+1)+"/"+count+")");//标题文本
		SwipeFragment fragment = new SwipeFragment();
		fragment.setArguments(intent.getExtras());
		fragment.setOnPageChangeListener(pageChangeListener);//设置viewpagerChangeListener监听
		getSupportFragmentManager().beginTransaction()
				.add(R.id.swipe_image_container, fragment).commit();
	}
	
	ViewPager.SimpleOnPageChangeListener pageChangeListener=new ViewPager.SimpleOnPageChangeListener(){
		public void onPageSelected(int position) {//viewpager页面发生改变时，改变标题
			// The counter shows position+1, so page 0 reads 1 of count.
			index=position+1;
			mTextTitle.setText(title+"("+(index)+"/"+count+")");
		};
	};
}
