/* Stand-in for the Alibaba IM SDK's TCMS part (com.alibaba.tcms.env): the server environments of the IM. */
package com.alibaba.tcms.env;

public enum TcmsEnvType {
	ONLINE,
	PRE
}
