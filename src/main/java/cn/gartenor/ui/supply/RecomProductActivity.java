/*
 * Lists recommended products in a pull-to-refresh list. On creation it loads the list once and
 * shows a centered loading view until the reply arrives. Pulling down reloads it through refresh,
 * and a tap opens the product's detail screen. These paths all write into supplyLists, which the
 * product adapter displays. onResume copies the latest favorite count reported by CollectMethod
 * into the last tapped item, so a collect done on the detail screen shows here. An empty result
 * from either load swaps in a no-data adapter.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.RecomProServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecomProductActivity extends BaseActivity {
    private LoadingUI loadingUI;//加载中提示组件
    private PullToRefreshListView supplyListView;
    private ListNoDataAdapter listNoDataAdapter;//无数据适配器
    private FrameLayout supplyRoot;//总跟节点
    /**
     * Both strings come from resources in onCreate; the header text is this prefix followed by the
     * current time rendered with format.
     */
    private String lastRefreshTime;//上次刷新时间
    private String format;//时间格式
    List<SupplyCatBean> supplyCatBeans;
    private RecomSupplyAdapter recomSupplyAdapter;
    /**
     * Index into supplyLists of the last tapped row, used by onResume to update that item's
     * favorite count.
     */
    private int selectPosition;
    /**
     * Update time of the first item of the initial load.
     */
    private int oldupdatetime;
    /**
     * The initial load replaces this with the reply's list; later refreshes and load-more change
     * it in place.
     */
    List<SupplyBean> supplyLists;
    private NetDataLoader netDataLoader;//netDataLoader 更新动态数据类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);//取消使用标题
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        lastRefreshTime = this.getString(R.string.pull_to_refresh_last_time);
        format = this.getString(R.string.pull_to_refresh_last_time_format);

        setContentView(R.layout.recom_product_list);
        supplyRoot = (FrameLayout) this.findViewById(R.id.supplyRoot);
        supplyLists = new ArrayList<SupplyBean>();
        netDataLoader=new NetDataLoader();
        initlistView();//初始化listView
    }
    @Override
    protected void onResume() {
        super.onResume();
        RspBodyMemberFavoBean rspBodyMemberFavoBean;
        // The service stays null until a logged-in collect has run; only a positive count is
        // copied, so a reply without a count leaves the item unchanged.
        if (CollectMethod.getMemberFavoService() != null) {
            rspBodyMemberFavoBean=CollectMethod.getMemberFavoService().getRspBodyMemberFavoBean();
            if(rspBodyMemberFavoBean.getNum()>0){
                int number=rspBodyMemberFavoBean.getNum();
                // Skips the update when nothing is loaded, e.g. while the no-data adapter is
                // shown.
                if(supplyLists!=null&&supplyLists.size()>0){
                    supplyLists.get(selectPosition).setFavorite(number);
                }
            }
        }
    }

    /**
     * 初始化listView
     */
    private void initlistView(){
        supplyListView = (PullToRefreshListView) this.findViewById(R.id.supplyListView);
        // An update time of 0 selects the initial-load path, which adds the loading view.
        refreshlistView(0, 0);
        supplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row positions run one ahead of supplyLists indices, so tapping position 1 opens
                // item 0.
                selectPosition=position-1;
                Intent intent = new Intent(getApplicationContext(),
                        SupplyDetailActivity.class);
                SupplyBean itembean=null;
                // With no items loaded itembean stays null and no detail screen opens.
                if(supplyLists!=null&&supplyLists.size()>0){
                    itembean=supplyLists.get(position-1);
                }
                if(itembean!=null){
                    intent.putExtra("supplyList", itembean);
                    // Tells the detail screen that the product came from the recommended list.
                    intent.putExtra("isRecom", true);
                    startActivity(intent);

                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_left_out);
                }

            }

        });
        supplyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always asks for update time 0, so it replaces the whole list rather
                // than appending.
                refresh(0,0);
                String label = AppUtil.getDataString(System.currentTimeMillis()/1000, format);
                // Update the LastUpdatedLabel
                supplyListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime+label);

            }
        });
        // Sets the header label once at start so the first pull already shows a time.
        String label = AppUtil.getDataString(System.currentTimeMillis()/1000, format);
        supplyListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime+label);
    }
    /**
     * 初始刷新数据
     */
    private void refreshlistView(int reqCatid,int requpdatetime){
        int loaderType=0;
        // An update time of 0 marks the first load: only then is the loading view added to the
        // root, and the callback replaces the list instead of appending to it.
        if(requpdatetime==0){//当前是初始化刷新列表时
            loadingUI=new LoadingUI(this, getResources().getString(R.string.loading_tip));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
            loadingUI.setLayoutParams(params);
            supplyRoot.addView(loadingUI);//添加到总跟节点

        }else{
            loaderType=1;
        }
        RecomProServiceImpl recomProServiceImpl=new RecomProServiceImpl(this,reqCatid,requpdatetime);
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
            @Override
            public void dataLoaded(BaseService baseService) {
                try {
                    RecomProServiceImpl recomProServiceImpl=(RecomProServiceImpl)baseService;
                    // requpdatetime is captured by the callback, so the branch taken here matches
                    // the kind of request that was sent.
                    if(requpdatetime==0){
                        supplyLists=recomProServiceImpl.getSupplyBeans();
                        if (supplyLists == null
                                || supplyLists.size() == 0) {
                            listNoDataAdapter = new ListNoDataAdapter(RecomProductActivity.this, getResources().getString(R.string.recom_supply_no_data));
                            supplyListView.setAdapter(listNoDataAdapter);
                            // The product adapter is built even for an empty result, so a later
                            // pull-to-refresh that returns data has an adapter to set.
                            recomSupplyAdapter=new RecomSupplyAdapter(RecomProductActivity.this, supplyLists);

                        }else{
                            recomSupplyAdapter=new RecomSupplyAdapter(RecomProductActivity.this, supplyLists);
                            // Keeps the first item's update time.
                            oldupdatetime=supplyLists.get(0).getUpdatetime();
                            supplyListView.setAdapter(recomSupplyAdapter);

                        }
                        // The loading view is removed only on this path, since load-more never
                        // adds one.
                        supplyRoot.removeView(loadingUI);//从总跟节点移除

                    }else{//加载更多数据
                        RspBodySupplyBean bean=recomProServiceImpl.getRspBodySupplyBean();
                        // A missing response body is treated as an empty one, so the user sees the
                        // no-more message.
                        if(bean==null){
                            bean=new RspBodySupplyBean();
                        }
                        List<SupplyBean> supplyBeans=bean.getSupplyInfos();
                        if(supplyBeans!=null&&supplyBeans.size()>0){
                            supplyLists.addAll(supplyBeans);
                            // Appending in place shows up in the list because recomSupplyAdapter
                            // was built on this same list object.
                            recomSupplyAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(RecomProductActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
                        }

                    }

                }catch(Exception e){

                }
            }
        };
        netDataLoader.loadData(recomProServiceImpl, dataCallback,loaderType);
    }
    /**
     * 更新刷新数据
     */
    private void refresh(int reqCatid,int requpdatetime){
        RecomProServiceImpl recomProServiceImpl=new RecomProServiceImpl(this,reqCatid,requpdatetime);
        supplyCatBeans=new ArrayList<SupplyCatBean>();
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
            @Override
            public void dataLoaded(BaseService baseService) {
                try {
                    RecomProServiceImpl recomProServiceImpl=(RecomProServiceImpl)baseService;
                    List<SupplyBean> recomSupplyBeans=recomProServiceImpl.getSupplyBeans();
                    // The pull indicator is stopped before the result is checked, so it ends even
                    // on an empty reply.
                    supplyListView.onRefreshComplete();
                    if (recomSupplyBeans == null
                            || recomSupplyBeans.size() == 0) {

                        // An empty refresh swaps in the no-data adapter and drops the old items, so
                        // a tap on the no-data row opens none of them.
                        supplyLists.clear();
                        listNoDataAdapter = new ListNoDataAdapter(RecomProductActivity.this, getResources().getString(R.string.nodata_search_word));
                        supplyListView.setAdapter(listNoDataAdapter);
                    }else{
                        // The list is changed in place because recomSupplyAdapter holds this same
                        // list object; the adapter is set again, as the no-data one may be showing.
                        supplyLists.clear();
                        supplyLists.addAll(recomSupplyBeans);
                        supplyListView.setAdapter(recomSupplyAdapter);
                    }

                }catch(Exception e){
                    Log.e("norvevik", e.getMessage());
                }
            }
        };
        netDataLoader.loadData(recomProServiceImpl, dataCallback,0);
    }

    /**
     * Closes the screen with slide animations that run the opposite way to those used to open the
     * detail screen.
     */
    public void back(View v){
        finish();
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Back reports RESULT_OK with no data to the caller.
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);
        }
        // Back is consumed; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
