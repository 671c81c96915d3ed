/*
 * Contract for looking up the current network's public IP address.
 */
package com.dorbemex.ip;

/**
 * 用于获取当前网络的外网IP地址
 */
public interface IPService {

    String getMyIp();
}
