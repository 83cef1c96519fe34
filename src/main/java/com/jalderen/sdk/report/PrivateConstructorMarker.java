package com.jalderen.sdk.report;

/**
 * 仅用于区分单例持有类调用的 EventReport 构造方法。
 */
public abstract class PrivateConstructorMarker {

}
