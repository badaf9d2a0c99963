/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.contact): the app's answer to a tap on a contact's head in the IM screens. */
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
	Intent onShowProfileActivity(String userId, String appKey);
}
