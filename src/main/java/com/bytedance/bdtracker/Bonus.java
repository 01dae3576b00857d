package com.bytedance.bdtracker;

/**
 * One sign-in reward entry of SignInInfo ("bonus", "bonus_extra_config"). The screens read nothing
 * from it yet; the list only carries the rows.
 */
public class Bonus extends BaseBean2 {
}
