package com.up72.ui.contact;

/**
 * 用户基类
 */
public class BaseUser {
}
