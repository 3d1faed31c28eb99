package cn.norvevik.component;

/**
 * ViewFlow indicator interface
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Set the current ViewFlow.
     */
    public abstract void setViewFlow(ViewFlow view);

    /**
     * The scroll position has been changed. An Indicator may implement this
     * method to reflect the current position
     * 
     * @param h
     *            the current horizontal position
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
