package com.ellara.app.mainpage.bean;

/**
 * Value type of MainLookBookAdapter's user map (keyed by user id). The adapter keeps the map but
 * reads no member of it.
 */
public class UserBean {
}
