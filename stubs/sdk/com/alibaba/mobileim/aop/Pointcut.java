/* Stand-in for the Alibaba IM SDK (com.alibaba.mobileim.aop): the place a customisation is bound to. */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
