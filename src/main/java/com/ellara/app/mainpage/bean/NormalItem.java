package com.ellara.app.mainpage.bean;

/**
 * Marks a data row of NewUpdateAllFragment's list, so the rows inserted for ads can be told apart
 * and removed. It carries no data of its own.
 */
public class NormalItem {
}
