/*
 * Shows a swipeable, full-screen gallery of images loaded by URL, with an optional row of dot
 * indicators along the bottom. The caller passes the URL array and a start index in the arguments
 * bundle. onCreateView builds a FrameLayout holding a MyViewPager, fills it through SwipeAdapter
 * and adds one CircleView per URL to the indicator row. The listeners and the indicator flag are
 * plain fields: setOnItemClickListener must be called before the view is created, because the
 * listener is handed to the adapter then, and enableIndicator must be called before
 * onActivityCreated or the dots never become visible. MyViewPager decides on each touch move
 * whether an enclosing scrolling parent may take over the gesture.
 */
package cn.gartenor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class SwipeFragment extends Fragment {
    /**
     * Keys of the arguments bundle: a String array of image URLs and an int start position.
     */
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX  = "index";

    /**
     * Optional page listener; only its onPageSelected is called, and it is read on every page
     * change, so it may be set at any time.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnItemClickListener  mItemClickListener;
    private LinearLayout         indicatorLayout;
    //choose an image to display first,ViewPager由此找到它
    private int                  index;
    //set to true to display the indicator when the ViewPager loaded.
    private boolean              isIndicatorEnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle arg = getArguments();
        String[] images = arg.getStringArray(EXTRA_IMAGES);

        // getInt returns 0 when the key is absent, so the gallery then starts at the first image.
        index = arg.getInt(EXTRA_INDEX);

        FrameLayout frameLayout = new FrameLayout(context);

        //整个ViewPager
        ViewPager viewPager = new MyViewPager(context);
        frameLayout.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // One dot per image, added in page order, so child i of this layout is the dot for page i.
        indicatorLayout = new LinearLayout(context);
        //根据图片数量创建以圆圈
        for (int i = 0; images != null && i < images.length; i++) {
            CircleView cv = new CircleView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, giving 12 px between adjacent 16 px dots.
            lp.leftMargin = 6;
            lp.rightMargin = 6;
            indicatorLayout.addView(cv, lp);
        }

        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        indicatorLayout.setPadding(0, 10, 0, 10);
        // Hidden until displayIndicatorIfNeeded decides otherwise once the activity is created.
        indicatorLayout.setVisibility(View.GONE);
        // Full width with bottom gravity lets CENTER_HORIZONTAL centre the dots along the bottom
        // edge over the pager.
        frameLayout.addView(indicatorLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        //设置适配器，定义图片加载方式
        viewPager.setAdapter(new SwipeAdapter(getActivity(), images, mItemClickListener));

        // Forwards the selection, then, if dots are enabled, disables every dot and enables only
        // the new position; moving to page 2 leaves dot 2 brown and the rest white.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
                if (isIndicatorEnable) {
                    //将所有圆圈设置为非选中状态
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        indicatorLayout.getChildAt(i).setEnabled(false);
                    }
                    //将选中位置圆圈设置为选中状态
                    indicatorLayout.getChildAt(position).setEnabled(true);
                }

            }
        });
        viewPager.setCurrentItem(index);
        return frameLayout;
    }

    //判断是否需要显示圆点
    private void displayIndicatorIfNeeded() {
        // Dots are shown only for two or more images; with one or none the row stays hidden
        // whatever the flag is, otherwise the start index dot is highlighted.
        if (indicatorLayout.getChildCount() > 1) {
            indicatorLayout.setVisibility(isIndicatorEnable ? View.VISIBLE : View.GONE);
            indicatorLayout.getChildAt(index).setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so indicatorLayout already exists.
        displayIndicatorIfNeeded();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mPageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Read in onActivityCreated for visibility and on each page change for recolouring.
     */
    public void enableIndicator(boolean isEnable) {
        this.isIndicatorEnable = isEnable;
    }

    //图片适配器，有多少张图就创建多少个ImageView
    static class SwipeAdapter extends PagerAdapter {

        private Context  context;
        private String[] urls;
        OnItemClickListener mListener;

        public SwipeAdapter(Context context, String[] urls, OnItemClickListener listener) {
            this.context = context;
            // A null array makes getCount return 0, so the pager shows no pages.
            this.urls = urls;
            this.mListener = listener;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so matching is an identity
            // comparison.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //设置一个帧布局，容纳ImageView,ProgressBar
            FrameLayout fLayout = new FrameLayout(context);

            //图片显示控件，加入帧布局，并设置大小和位置
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            fLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));

            //进度条控件，加入帧布局，并设置大小和位置
            final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            fLayout.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));

            fLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            //添加图像加载侦听器，加载完成后将进度条设置为不显示
            ImageLoader.getInstance().displayImage(urls[position], imageView, new SimpleImageLoadingListener() {
                // Only the completion callback is overridden, so the spinner is hidden only after
                // a successful load.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);
                }
            });

            // The listener was captured when the adapter was built; each page reports its own
            // position to it.
            if (mListener != null) {
                fLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onClick(position);
                    }
                });
            }

            // The pager expects instantiateItem to attach the view itself; destroyItem undoes this
            // with removeView.
            container.addView(fLayout);

            return fLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static interface OnItemClickListener {
        void onClick(int position);
    }

    //自定义ViewPager，在dispatchTouchEvent中决定父容器是否可以拦截触摸事件
    public static class MyViewPager extends ViewPager {

        public MyViewPager(Context context) {
            super(context);
        }

        /**
         * Coordinates from the last ACTION_DOWN and the latest ACTION_MOVE; distanceX is the
         * horizontal change since the previous event, positive when the finger moves right.
         */
        float startX;
        float startY;
        float endX;
        float endY;
        float distanceX;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The parent is steered only when the pager itself consumed the event.
            boolean result = super.dispatchTouchEvent(ev);
            if (result) {
                //得到当前的action
                switch (ev.getAction()) {
                    //用户按下动作
                    case MotionEvent.ACTION_DOWN:
                        //记录起始位置坐标
                        startX = ev.getX();
                        startY = ev.getY();
                        endX = startX;
                        distanceX = 0;
                        break;

                    // A gesture that has drifted further vertically than horizontally since the
                    // down event lets the parent intercept; down at (100,100) and a move to
                    // (110,130) gives 30 > 10, so a vertical scroller can take over.
                    case MotionEvent.ACTION_MOVE:
                        //X轴距离：当前位置-上一次位置
                        distanceX = ev.getX() - endX;
                        endX = ev.getX();
                        endY = ev.getY();
                        //上下滑动时：上下滑动距离大于左右
                        if (Math.abs(endY - startY) > 0 && Math.abs(endY - startY) > Math.abs(endX - startX)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            PagerAdapter adapter = getAdapter();
                            // && binds tighter than ||, so these are two cases: finger moving
                            // right on the first page or left on the last page, where the pager
                            // cannot turn further and the parent may take the gesture.
                            if (adapter != null && getCurrentItem() == 0 && distanceX > 0 || adapter != null
                                    && getCurrentItem() == getAdapter().getCount() - 1 && distanceX < 0) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                // Any other horizontal move is kept by the pager so it can turn
                                // the page.
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    // Up, cancel and every other action except down also keep the parent from
                    // intercepting.
                    default:
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return result;
        }

    }

    //指示器小圆点
    public static class CircleView extends View {
        /**
         * Its colour encodes the dot state: grey as created, brown when enabled, white when
         * disabled.
         */
        private Paint mCirclePaint;
        private int   mRadius = 8;

        public CircleView(Context context) {
            super(context);
            mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setARGB(255, 204, 204, 204);
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (enabled) {
                mCirclePaint.setARGB(255, 139, 119, 101);
            } else {
                mCirclePaint.setARGB(255, 255, 255, 255);
            }
            super.setEnabled(enabled);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The circle is centred at (8, 8) with radius 8, exactly filling the 16 by 16 pixel
            // size fixed in onMeasure.
            canvas.drawCircle(mRadius, mRadius, mRadius, mCirclePaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The measure specs are ignored, so the dot is always 2 * mRadius square, 16 px with
            // the default radius.
            setMeasuredDimension(2 * mRadius, 2 * mRadius);
        }

    }

}
