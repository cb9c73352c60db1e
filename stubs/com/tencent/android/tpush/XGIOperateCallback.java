package com.tencent.android.tpush;

/** Stand-in for the XG push SDK (not served; no push service here): the answer to a registration. */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
