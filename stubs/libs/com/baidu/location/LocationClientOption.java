// Stand-in for the Baidu location SDK (com.baidu.location): how LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	String addrType;
	int priority;
	String prodName;
	boolean disableCache;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** "all" asks for the address (address, province, city) with each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	/** Milliseconds between fixes while started; under 1000 gives one fix a request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
