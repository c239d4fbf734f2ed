package com.belsavex.ichoicebppro.bean;

/**
 * Type of Session.registerInfo, which nothing fills.
 */
public class RegisterUserInfo {
}
