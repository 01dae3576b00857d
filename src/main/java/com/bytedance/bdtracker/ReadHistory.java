/*
 * Holds one reading-progress record as a mutable bean. It stores the book, chapter, sequence and
 * page reached, display data such as cover and names, and the uid, token and online value the
 * record belongs to. It is either built empty and filled through setters, or built in one call
 * through the fourteen-argument constructor.
 */
package com.bytedance.bdtracker;

public class ReadHistory {

    /**
     * These are two int constants, 0 and 1; the field online is a plain int that this class never
     * checks against them or limits to them.
     */
    public static final int TYPE_ONLINE_ONE= 0;

    public static final int TYPE_ONLINE_TWO= 1;

    /**
     * id is a Long, so it can be null, unlike the int bookid, which defaults to 0.
     */
    private Long id;

    private int bookid;

    private String readIme;//"":"阅读标识[uid:bookid:serienum]",

    private int chapterId;//":"阅读的章节ID",

    private int sequence;//":"阅读的章节排序",

    private String chapterName;//":"阅读的章节名称",

    private String cover;

    private String lastUpdateChapterName;//":"书籍最新的章节更新名称",

    private long showTime;//":"书籍最新的章节更新时间",

    private String bookName;//":"书籍名称",

    private int readPage;//":"阅读快登页数",

    private String uid;

    private String token;

    private int online;


    /**
     * Arguments are positional and follow this order, not the field order: sequence comes after
     * readPage, so swapping those two ints still compiles but stores each value in the other's
     * field.
     */
    public ReadHistory(Long id, int bookid, String readIme, int chapterId, String chapterName, String cover, String lastUpdateChapterName, long showTime, String bookName, int readPage, int sequence, String uid, String token, int online) {
        this.id = id;
        this.bookid = bookid;
        this.readIme = readIme;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.cover = cover;
        this.lastUpdateChapterName = lastUpdateChapterName;
        this.showTime = showTime;
        this.bookName = bookName;
        this.readPage = readPage;
        this.sequence = sequence;
        this.uid = uid;
        this.token = token;
        this.online = online;
    }

    public ReadHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    /**
     * The accessors use snake_case names such as getRead_ime, so the bean properties are read_ime,
     * chapter_id and so on, while the fields are camelCase.
     */
    public String getRead_ime() {
        return readIme;
    }

    public void setRead_ime(String read_ime) {
        this.readIme = read_ime;
    }

    public int getChapter_id() {
        return chapterId;
    }

    public void setChapter_id(int chapter_id) {
        this.chapterId = chapter_id;
    }

    public String getChapter_name() {
        return chapterName;
    }

    public void setChapter_name(String chapter_name) {
        this.chapterName = chapter_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLast_update_chapter_name() {
        return lastUpdateChapterName;
    }

    public void setLast_update_chapter_name(String last_update_chapter_name) {
        this.lastUpdateChapterName = last_update_chapter_name;
    }

    /**
     * showTime is a long with no unit fixed by this class, so every caller must use the same unit.
     */
    public long getShow_time() {
        return showTime;
    }

    public void setShow_time(long show_time) {
        this.showTime = show_time;
    }

    public String getBook_name() {
        return bookName;
    }

    public void setBook_name(String book_name) {
        this.bookName = book_name;
    }

    public int getRead_page() {
        return readPage;
    }

    public void setRead_page(int read_page) {
        this.readPage = read_page;
    }
    /**
     * uid is a String here, while bookid and chapterId are ints.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
