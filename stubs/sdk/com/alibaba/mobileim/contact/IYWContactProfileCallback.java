/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.contact): the app's answer to the IM screens' profile questions. */
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {
	Intent onShowProfileActivity(String userId);

	IYWContact onFetchContactInfo(String userId);
}
