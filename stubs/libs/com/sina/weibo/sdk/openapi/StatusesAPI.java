// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk) and the Weibo posting service behind it,
// which can't be had here. It keeps every post it took (posted: a test reads it) and answers on the
// main looper: a token SsoHandler did not issue or that expired, an empty text or one over 140
// characters, a picture file that is missing, or the same text the account posted before, is
// refused with the matching WeiboException code.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {

	public interface RequestListener {
		/** response: the new post's id. */
		void onComplete(String response);

		void onWeiboException(WeiboException e);
	}

	public static class Post {
		public final String uid, text, picture;

		Post(String uid, String text, String picture) {
			this.uid = uid;
			this.text = text;
			this.picture = picture;
		}
	}

	public static final List<Post> posted = new ArrayList<Post>();

	private final String token;

	public StatusesAPI(String accessToken) {
		token = accessToken;
	}

	public void update(String content, RequestListener listener) {
		post(content, null, listener);
	}

	public void upload(String content, String picturePath, RequestListener listener) {
		post(content, picturePath == null ? "" : picturePath, listener);
	}

	private void post(final String text, final String picture, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String uid = SsoHandler.uidOf(token);
				int err = 0;
				if (uid == null)
					err = WeiboException.TOKEN_INVALID;
				else if (text == null || text.trim().length() == 0 || text.length() > 140)
					err = WeiboException.BAD_CONTENT;
				else if (picture != null && !new File(picture).isFile())
					err = WeiboException.BAD_PICTURE;
				else
					synchronized (posted) {
						for (Post p : posted)
							if (p.uid.equals(uid) && p.text.equals(text))
								err = WeiboException.REPEAT_CONTENT;
						if (err == 0)
							posted.add(new Post(uid, text, picture));
					}
				if (err == 0)
					listener.onComplete(String.valueOf(posted.size()));
				else
					listener.onWeiboException(new WeiboException(err, "error " + err));
			}
		});
	}
}
