/*
 * Mutable record for one chapter download within a book download. It carries download-level and
 * book-level state codes, the chapter's id and its neighbours, page and chapter progress counters,
 * user id and token, and several string lists. It has only constructors, getters and setters, and
 * nothing validates or derives a value, so callers keep every consistency rule. Most accessors use
 * snake_case names over camelCase fields (getChapter_id reads chapterId, getBook_name reads
 * bookName), so searching for a field name alone misses its accessors.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class DownloadBookBean {

    /**
     * Boxed, so it stays null after the no-argument constructor until setId or the full
     * constructor assigns it.
     */
    private Long id;
    /**
     * Both state codes start at -1 rather than 0, so a bean whose state was never set differs from
     * one set to 0. The full constructor overwrites both.
     */
    private int downloadState = -1;
    private int downloadBookState = -1;
    private String apkDown;//下载的apk名称
    private String path;//存储路劲folder
    private int bookid;//书籍id
    private String downIme;//下载时间time
    private int chapterId;//章节id
    private String chapterName;//章节名称
    private String bookName;//书籍名称
    /**
     * Page progress inside the chapter. Nothing keeps downPage within allDownPage, so 3 of 12
     * pages is simply downPage 3 and allDownPage 12.
     */
    private int downPage;//已下载页数
    private int allDownPage;//所有需要下载页数
    /**
     * Chapter-level progress for the whole book, also unchecked against each other or against
     * bookSize.
     */
    private int bookDownNumber;//书籍已下载章数
    private int allBookDownNumber;//该书籍等待下载章数


    private int bookSize;//书籍总章节数
    private String uid;//用户的id
    private String token;//用户的标识
    private String bookImg;
    /**
     * These package-private fields can be read and written directly by classes in this package,
     * bypassing the accessors.
     */
    boolean isLong;//是不是长图模式
    int prevChapterId;
    int nextChapterId;
    /**
     * Filled from the constructor parameter isLick and exposed as getIs_licked/setIs_licked.
     */
    boolean isLicked = false;
    int size;

    int sequence;
    /**
     * The constructor and setters store the caller's list itself, not a copy. Later changes the
     * caller makes to that list show up here, and the reverse is also true.
     */
    public List<String> urls;
    public List<String> net_urls;

    /**
     * Stored independently of urls and net_urls, and nothing here keeps these lists the same
     * length.
     */
    public List<String> indexs;
    public List<String> wList;
    public List<String> hList;
    public static final int TAG_LOCKED = 786;

    public DownloadBookBean() {
    }

    /**
     * The parameter order differs from the field order: the list parameters sit between
     * chapterName and bookName, and size comes before prevChapterId. Positional callers must
     * follow this signature, not the field layout.
     */
    public DownloadBookBean(Long id, int downloadState, int downloadBookState, String apkDown, String path, int bookid, String downIme, int chapterId, String chapterName, List<String> urls,List<String> net_urls,boolean isLong, List<String> indexs, List<String> wList, List<String> hList, String bookName, int downPage, int allDownPage, int bookDownNumber, int allBookDownNumber, int bookSize, String uid, String token, String bookImg, int size, int prevChapterId, int nextChapterId, int sequence, boolean isLick) {
        this.id = id;
        this.downloadState = downloadState;
        this.downloadBookState = downloadBookState;
        this.apkDown = apkDown;
        this.path = path;
        this.bookid = bookid;
        this.downIme = downIme;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.urls = urls;
        this.net_urls = net_urls;
        this.isLong = isLong;
        this.indexs = indexs;
        this.wList = wList;
        this.hList = hList;
        this.bookName = bookName;
        this.downPage = downPage;
        this.allDownPage = allDownPage;
        this.bookDownNumber = bookDownNumber;
        this.allBookDownNumber = allBookDownNumber;
        this.bookSize = bookSize;
        this.uid = uid;
        this.token = token;
        this.bookImg = bookImg;
        this.prevChapterId = prevChapterId;
        this.nextChapterId = nextChapterId;
        this.size = size;
        this.sequence = sequence;
        // The parameter named isLick is the only constructor input for isLicked.
        this.isLicked = isLick;

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getApk_down() {
        return apkDown;
    }

    public void setApk_down(String apk_down) {
        this.apkDown = apk_down;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getDown_ime() {
        return downIme;
    }

    public void setDown_ime(String down_ime) {
        this.downIme = down_ime;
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

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
    public List<String> getNet_urls() {
        return net_urls;
    }

    public void setNet_urls(List<String> urls) {
        this.net_urls = urls;
    }
    public List<String> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<String> indexs) {
        this.indexs = indexs;
    }



    public String getBook_name() {
        return bookName;
    }

    public void setBook_name(String book_name) {
        this.bookName = book_name;
    }

    public int getDown_page() {
        return downPage;
    }

    public void setDown_page(int down_page) {
        this.downPage = down_page;
    }

    public int getAll_down_page() {
        return allDownPage;
    }

    public void setAll_down_page(int all_down_page) {
        this.allDownPage = all_down_page;
    }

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

    public String getBook_img() {
        return bookImg;
    }

    public void setBook_img(String book_img) {
        this.bookImg = book_img;
    }

    public int getPrev_chapterid() {
        return prevChapterId;
    }

    public void setPrev_chapterid(int prev_chapterid) {
        this.prevChapterId = prev_chapterid;
    }

    public int getNext_chapterid() {
        return nextChapterId;
    }

    public void setNext_chapterid(int next_chapterid) {
        this.nextChapterId = next_chapterid;
    }

    /**
     * Returns isLicked, whose value comes from isLick in the full constructor.
     */
    public boolean getIs_licked() {
        return isLicked;
    }

    public void setIs_licked(boolean is_licked) {
        this.isLicked = is_licked;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDownloadBookState() {
        return downloadBookState;
    }

    public void setDownloadBookState(int downloadBookState) {
        this.downloadBookState = downloadBookState;
    }

    public int getBook_down_number() {
        return bookDownNumber;
    }

    public void setBook_down_number(int book_down_number) {
        this.bookDownNumber = book_down_number;
    }

    public int getAll_book_down_number() {
        return allBookDownNumber;
    }

    public void setAll_book_down_number(int all_book_down_number) {
        this.allBookDownNumber = all_book_down_number;
    }

    public int getBook_size() {
        return bookSize;
    }

    public void setBook_size(int book_size) {
        this.bookSize = book_size;
    }

    public boolean getIs_long() {
        return isLong;
    }

    public void setIs_long(boolean is_long) {
        this.isLong = is_long;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    /**
     * getW and getH expose wList and hList under shortened names.
     */
    public List<String> getW() {
        return wList;
    }

    public void setW(List<String> w) {
        this.wList = w;
    }
    public List<String> getH() {
        return hList;
    }

    public void setH(List<String> h) {
        this.hList = h;
    }
}
