// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): a web page link to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
