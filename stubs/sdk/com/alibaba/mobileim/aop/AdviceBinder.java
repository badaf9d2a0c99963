/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.aop): binds the app's customisations to the IM's own screens; those screens are not here, so nothing is bound. */
package com.alibaba.mobileim.aop;

public class AdviceBinder {
	public static void blindAdvice(PointCutEnum pointCut, Class<?> advice) {
	}
}
