/*
 * Holds one purchasable coin product as a bean extending BaseBean2: display prices, a title, a
 * note, a channel, a month count, bonus coins, a recommendation value and an Apple product id. The
 * fields have no access modifier, so classes in the same package can read or write them directly
 * without going through the accessors.
 */
package com.bytedance.bdtracker;

public class CoinProduct extends BaseBean2{

    /**
     * Both prices are kept as text, so summing or comparing them needs a parse first, and a
     * non-numeric value fails at that parse rather than here.
     */
    String rmb;
    String price;
    int id;
    String note;
    int channel;

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * is_recommend is an int, not a boolean, so a value that was never set reads as 0.
     */
    int is_recommend;
    int month;
    int bonus_coin;
    String apple_productid;
    String title;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getBonus_coin() {
        return bonus_coin;
    }

    public void setBonus_coin(int bonus_coin) {
        this.bonus_coin = bonus_coin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getApple_productid() {
        return apple_productid;
    }

    public void setApple_productid(String apple_productid) {
        this.apple_productid = apple_productid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
