package com.platform.usercenter.statistic.monitor;

/**
 * The network adapter the account centre's generated statistics module is given.
 */
public class ProcessMonitorNetworkAdapter {
}
