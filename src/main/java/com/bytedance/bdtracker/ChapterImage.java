package com.bytedance.bdtracker;

/**
 * One page of a chapter. The reply fields (name = image URL, index, width, height, bytes,
 * offset_local) come from "images" of the chapter replies; the reader adds the layout fields
 * (offset, size, nType, nBookType, ad, readBean, headerNode) when it builds its page list.
 * Serializable because ChapterDetail carries its pages through Intents.
 */
public class ChapterImage extends SerializableBean implements Comparable<ChapterImage> {

    /**
     * Place of a page in the reader list: HEAD / BOOK_HEAD start a chapter, BOOK_ITEM is a plain
     * page, TAIL / BOOK_TAIL end it.
     */
    public enum BookType {
        HEAD, BOOK_HEAD, BOOK_ITEM, TAIL, BOOK_TAIL
    }

    private String name;
    private int index;
    private int width;
    private int height;
    private int bytes;
    // page position inside its chapter
    private int offset_local;
    private int offset;
    // number of pages of the chapter, kept on its head node
    private int size;
    private BookType nType;
    private BookType nBookType;
    private boolean ad;
    // runtime only: the loaded ad view, the chapter and its head node are not sent or stored
    private transient Object adBean;
    private transient ChapterDetail readBean;
    private transient ChapterImage headerNode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBytes() {
        return bytes;
    }

    public int getOffset_local() {
        return offset_local;
    }

    public void setOffset_local(int offset_local) {
        this.offset_local = offset_local;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public BookType getnType() {
        return nType;
    }

    public void setnType(BookType nType) {
        this.nType = nType;
    }

    public BookType getnBookType() {
        return nBookType;
    }

    public void setnBookType(BookType nBookType) {
        this.nBookType = nBookType;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public Object getADBean() {
        return adBean;
    }

    public void setADBean(Object adBean) {
        this.adBean = adBean;
    }

    public ChapterDetail getReadBean() {
        return readBean;
    }

    public void setReadBean(ChapterDetail readBean) {
        this.readBean = readBean;
    }

    public void setHeaderNode(ChapterImage headerNode) {
        this.headerNode = headerNode;
    }

    /**
     * Id of the chapter this page belongs to, as text; null before the reader has set its chapter.
     */
    public String getChapterid() {
        return readBean == null ? null : String.valueOf(readBean.getId());
    }

    /**
     * Pages sort by their index, the page number taken from the image URL.
     */
    @Override
    public int compareTo(ChapterImage other) {
        return Integer.compare(index, other.index);
    }
}
