package com.bytedance.bdtracker;

/**
 * Reply of the batch chapter purchase (v1/my/chapter/buy/batch). The download screen only
 * checks that the purchase succeeded, so no field of it is read.
 */
public class BuyDownChooseBean extends BaseBean2 {
}
