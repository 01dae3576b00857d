/*
 * Mutable record of one task definition: its id, name and note, the coin and exp rewards for one
 * completion, and total. Every field has a getter and a setter. Fields default to 0 or null until
 * set.
 */
package com.bytedance.bdtracker;

/**
 * A task definition ("task" of a task list item): its reward per completion and how often it counts.
 */
public class Task {
    private int id;
    private String name;
    private String note;
    private int coin;
    private int exp;
    private int total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
