/*
 * Shows two buttons that pass the share text from its arguments to OperateUtil.sendSms or
 * OperateUtil.sendEmail, with an empty string as the first argument.
 */
package cn.gartenor.ui.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.gartenor.util.OperateUtil;
import cn.teldano.R;

public class ShareToEmailOrTelFragment extends Fragment implements OnClickListener {
	private String title;
	private String content;
	private String path;
	private String url;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Arguments are read here rather than in onCreateView because the click wiring below needs
		// getView(), which is set only after onCreateView returns. getArguments must not be null,
		// so the fragment has to be created with setArguments.
		Bundle args = getArguments();
		title = args.getString("title");
		content = args.getString("content");
		path = args.getString("path");
		url = args.getString("url");
		
		ViewGroup rootView = (ViewGroup) getView();
	    rootView.findViewById(R.id.share_to_email).setOnClickListener(this);
	    rootView.findViewById(R.id.share_to_tel).setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_share_to_email_tel, container, false);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_to_tel:
			OperateUtil.sendSms("", content, getActivity());
			break;
		case R.id.share_to_email:
			OperateUtil.sendEmail("", content, getActivity());
			break;
		default:
			break;
		}
	}
}
