// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the kinds of request.
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {

	int COMMAND_SENDMESSAGE_TO_WX = 2;

	int COMMAND_GETMESSAGE_FROM_WX = 3;
}
