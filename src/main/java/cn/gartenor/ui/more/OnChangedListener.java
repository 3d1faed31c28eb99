/*
 * Callback that SlideButton invokes with the new on or off state when the user's touch changes it.
 */
package cn.gartenor.ui.more;

/**
 * 滑动开关状态改变监听(只在用户拨动时调用)
 */
public interface OnChangedListener {
	void OnChanged(boolean CheckState);
}
