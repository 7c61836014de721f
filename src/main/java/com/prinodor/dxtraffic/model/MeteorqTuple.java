/*
 * Plain holder for a SOCKS5 username and password pair, with no behavior.
 */
package com.prinodor.dxtraffic.model;

/**
 * socks5认证用的用户名和密码
 */
public class MeteorqTuple {

	public String username;

	public String password;
}
