// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk) and the posting service behind it,
// which can't be had here. It keeps every post it took (posted: a test reads it) and answers on the
// main looper with a return code: a token TencentAuth did not issue or that expired, an empty text
// or one over 140 characters, a picture file that is missing, or the same text the account posted
// before, is refused with the matching code.
package com.tencent.weibo.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeiboAPI {

	public static final int RET_OK = 0, ERR_TOKEN = 1, ERR_REPEAT = 2, ERR_CONTENT = 3,
			ERR_PICTURE = 4;

	public interface Callback {
		void onResult(int ret, String message);
	}

	public static class Post {
		public final String openId, text, picture;

		Post(String openId, String text, String picture) {
			this.openId = openId;
			this.text = text;
			this.picture = picture;
		}
	}

	public static final List<Post> posted = new ArrayList<Post>();

	private final String token;

	public WeiboAPI(String accessToken) {
		token = accessToken;
	}

	/** Posts the text, with the picture file unless picturePath is null. */
	public void add(final String text, final String picturePath, final Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String openId = TencentAuth.openIdOf(token);
				int ret = RET_OK;
				if (openId == null)
					ret = ERR_TOKEN;
				else if (text == null || text.trim().length() == 0 || text.length() > 140)
					ret = ERR_CONTENT;
				else if (picturePath != null && !new File(picturePath).isFile())
					ret = ERR_PICTURE;
				else
					synchronized (posted) {
						for (Post p : posted)
							if (p.openId.equals(openId) && p.text.equals(text))
								ret = ERR_REPEAT;
						if (ret == RET_OK)
							posted.add(new Post(openId, text, picturePath));
					}
				callback.onResult(ret, ret == RET_OK ? "ok" : "error " + ret);
			}
		});
	}
}
