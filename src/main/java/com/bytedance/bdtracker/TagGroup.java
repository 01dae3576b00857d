/*
 * Groups a string type with a list of TagItem entries. Each item carries a name, an id, a time
 * string and a NONE or SELECTED status.
 */
package com.bytedance.bdtracker;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup extends BaseBean2 implements Serializable {
    private String type;
    private ArrayList<TagItem> items;

    /**
     * getTitle and setTitle read and write the field named type. No accessor uses the name type
     * itself.
     */
    public String getTitle() {
        return type;
    }

    public void setTitle(String type) {
        this.type = type;
    }

    public ArrayList<TagItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TagItem> items) {
        this.items = items;
    }

    public static class TagItem extends BaseBean2 {
        private String name;
        private TagStatus status;
        private String tag_time;
        private int id;

        /**
         * Sets id to 0 and status to NONE, and leaves name and tag_time null.
         */
        public TagItem() {
            this.id = 0;
            this.status = TagStatus.NONE;
        }

        /**
         * The parameter named type becomes the item's id, and status starts at NONE.
         */
        public TagItem(int type, String name) {
            this.status = TagStatus.NONE;
            this.id = type;
            this.name = name;
        }

        public String getTag_time() {
            return tag_time;
        }

        public void setTag_time(String tag_time) {
            this.tag_time = tag_time;
        }

        /**
         * getTag_id and getTag_name expose the fields id and name under different names.
         */
        public int getTag_id() {
            return id;
        }

        public void setTag_id(int id) {
            this.id = id;
        }

        public String getTag_name() {
            return name;
        }

        public void setTag_name(String name) {
            this.name = name;
        }

        public TagStatus getStatus() {
            return status;
        }

        public void setStatus(TagStatus status) {
            this.status = status;
        }


        public enum TagStatus {
            NONE,
            SELECTED
        }
    }


}
