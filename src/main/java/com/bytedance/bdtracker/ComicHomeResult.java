/*
 * Gathers the sections of a comic home response in one bean extending BaseBean2. These are a free
 * section, a temporary free section, a list of other sections, a list of VipBag entries and two
 * WidgetItem lists. Each field starts null and stays null unless its setter is called, so readers
 * must check a field before iterating it.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ComicHomeResult extends BaseBean2 {

    private ComicSection freeComic;

    private ComicSection tmpFreeComic;

    private List<ComicSection> otherComic;

    private List<VipBag> vipBag;

    /**
     * privilege and widget share the WidgetItem type; only which field holds a list tells the two
     * apart.
     */
    private List<WidgetItem> privilege;

    private List<WidgetItem> widget;

    public List<WidgetItem> getWidget() {
        return widget;
    }

    public void setWidget(List<WidgetItem> widget) {
        this.widget = widget;
    }

    public List<WidgetItem> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<WidgetItem> privilege) {
        this.privilege = privilege;
    }

    public ComicSection getTmpFreeComic() {
        return tmpFreeComic;
    }

    public void setTmpFreeComic(ComicSection tmpFreeComic) {
        this.tmpFreeComic = tmpFreeComic;
    }

    public List<VipBag> getVipBag() {
        return vipBag;
    }

    public void setVipBag(List<VipBag> vipBag) {
        this.vipBag = vipBag;
    }

    public List<ComicSection> getOtherComic() {
        return otherComic;
    }

    public void setOtherComic(List<ComicSection> otherComic) {
        this.otherComic = otherComic;
    }

    public ComicSection getFreeComic() {
        return freeComic;
    }

    public void setFreeComic(ComicSection freeComic) {
        this.freeComic = freeComic;
    }
}
