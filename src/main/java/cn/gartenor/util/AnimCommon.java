/*
 * Holds a pair of animation resource ids in static fields shared by the whole process; set stores
 * both at once, and clear puts both back to 0.
 */
package cn.gartenor.util;

/**
 * 页面切换动画: 标签页中的子页面不能自己设置切换动画, 先记在这里, 由AppMainActivity在onPause时使用并清除
 */
public class AnimCommon {
	public static int in = 0;
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
