/*
 * Records a favorite for a store, product, info item or wanted post. An anonymous user is sent to
 * the member login screen instead. For a logged-in user the request goes out through
 * NetDataLoader. On a success reply the object passed in as obj is stamped with the user id and
 * saved to the matching local favorites table, and the caller's icon switches to the collected
 * image. The request service is kept in a static field so other screens can read the latest
 * favorite count.
 */
package cn.gartenor.ui.supply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberFavoServiceImpl;
import cn.gartenor.service.supply.SupplyInfoServiceImpl;
import cn.gartenor.ui.differmember.MemberIndexActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.teldano.R;

public class CollectMethod {
	private MemFavoSupplyListServiceImpl memFavoSupplyListService;//产品收藏表
	private MemFavoWantedListServiceImpl memFavoWantedListService;//供求收藏表
	private MemFavoStoreListServiceImpl memFavoStoreListService;//门店收藏表
	private MemFavoInfoListServiceImpl memFavoInfoListService;//资讯收藏表
	/**
	 * Static and replaced on every logged-in call to collect, so getMemberFavoService returns the
	 * most recent request's service, or null before any.
	 */
	private static MemberFavoServiceImpl memberFavoService;// 收藏网络请求ServiceImpl
	private SupplyInfoServiceImpl supplyInfoServiceImpl ;//我的产品表
	private SupplyBean supplyBean ;//供应产品信息
	private InfoBean infoBean ;//信息类型的信息Bean
	private WantedBean wantedBean ;//求购表格
	private StoreInfoBean storeInfoBean;//店铺bean
	private ImageView mImageView;//收藏按钮图片
	private static NetDataLoader netDataLoader = null;// netDataLoader 更新动态数据类
	/**
	 * Read later by the callback helpers, which cast it to the bean type that matches the info
	 * type.
	 */
	private Object objs;//发送过来的列表bean
	private Context mContext;
	/**
	 * The type argument sets the request's info type and also picks the local table: 1 store, 2
	 * product, 3 info, 4 wanted.
	 */
	public void collect(final int infoid,final int type,String title,final Context context,ImageView imageView,Object obj,final TextView tv){
		// A user id of 0 means no one is logged in; the context must be an Activity here, because
		// it is cast to one for the transition animation.
		if(Constants.USERID==0){//表示未登录
			Intent intent = new Intent(context, MemberIndexActivity.class);
			intent.putExtra("action", "collect");
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.push_up_in,
					R.anim.translate_state);
			
		}else{
			objs=obj;
			mContext=context;
			netDataLoader = new NetDataLoader();
			memFavoSupplyListService = new MemFavoSupplyListServiceImpl(context);//产品收藏表
			memFavoWantedListService = new MemFavoWantedListServiceImpl(context);//供求收藏表
			memFavoStoreListService = new MemFavoStoreListServiceImpl(context);//门店收藏表
			memFavoInfoListService = new MemFavoInfoListServiceImpl(context);//资讯收藏表
			supplyInfoServiceImpl = new SupplyInfoServiceImpl(context);//我的产品表
			mImageView=imageView;
			memberFavoService = new MemberFavoServiceImpl(context);//用户收藏信息网络请求
			ReqBodyMemberFavoBean reqBodyMemberFavoBean = new ReqBodyMemberFavoBean();
			// The key value is the MD5 of the site id's decimal text directly followed by the
			// secret key.
			reqBodyMemberFavoBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)+ Constants.SECKEY));
			reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberFavoBean.setUserId(Constants.USERID);
			reqBodyMemberFavoBean.setInfoType(type);
			reqBodyMemberFavoBean.setInfoId(infoid);
			reqBodyMemberFavoBean.setTitle(title);
			memberFavoService.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				@Override
				public void dataLoaded(BaseService baseService) {
					MemberFavoServiceImpl memberFavoService = (MemberFavoServiceImpl) baseService;
					int ret = memberFavoService.getRspBodyMemberFavoBean()
							.getRet();
					int number=memberFavoService.getRspBodyMemberFavoBean().getNum();
					String text = null;
					// ret 0 is failure and 1 a new favorite; any other value means the item was
					// already collected and only shows a message.
					if (ret == 0) {
						Toast.makeText(
								context, "收藏失败", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (ret == 1) {
							text = "收藏成功";
							switch (type) {
							case 1:
								store();//门店收藏
								
								break;
							case 2:
								// For products the reply's count updates the caller's text view
								// and the saved bean; with a count of 0 neither happens, though
								// the success message still shows.
								if(number>0){
									tv.setText("收        藏:" +number);
									product(number);//产品收藏
								}
								break;
							case 3:		
								info();//资讯收藏
								break;
							case 4:
								wanted();//求购收藏
								break;
							}
						} else {
							text = "已经收藏";
						}
						Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
					} 
				}
			};
			netDataLoader.loadData(memberFavoService, dataCallback,
					0);
		}

	}
	public static MemberFavoServiceImpl getMemberFavoService() {
		return memberFavoService;
	}
	//门店收藏
	private void store(){
		storeInfoBean=(StoreInfoBean)objs;
		storeInfoBean.setUserId(Constants.USERID);
		mImageView.setImageResource(R.drawable.collect_ok);
		memFavoStoreListService.insert(storeInfoBean);
	}
	//产品收藏
	private void product(int number){
		supplyBean=(SupplyBean)objs;
		supplyBean.setUserId(Constants.USERID);
		// The saved product carries the favorite count from the reply, not the count it had when
		// the screen opened.
		supplyBean.setFavorite(number);//需要重新设置收藏人数
		memFavoSupplyListService.insert(supplyBean);
		mImageView.setImageResource(R.drawable.collect_ok);
	}
	//资讯收藏
	private void  info(){
		infoBean=(InfoBean)objs;
		infoBean.setUserId(Constants.USERID);
		memFavoInfoListService.insert(infoBean);
		mImageView.setImageResource(R.drawable.collect_ok);
	}
	//求购信息收藏
	private void wanted(){
		wantedBean=(WantedBean)objs;
		wantedBean.setUserId(Constants.USERID);
		memFavoWantedListService.insert(wantedBean);
		mImageView.setImageResource(R.drawable.collect_ok);
	}
	
}
