// Stand-in for the Baidu location SDK (com.baidu.location): how LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

	String addrType;
	int scanSpan;

	// GPS, coordinate type, priority, product name and cache don't change how this stand-in locates.
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** "all" asks for the address (address, province, city) with each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void disableCache(boolean disableCache) {
	}

	/** Milliseconds between fixes while started; under 1000 gives one fix a request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
