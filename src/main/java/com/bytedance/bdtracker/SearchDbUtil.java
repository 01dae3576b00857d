/*
 * Keeps each search keyword once, with the latest search replacing any earlier one.
 * insertSearchBean finds a stored row with the same keyword, deletes it, and then inserts the new
 * bean. The keyword lookup is named queryReadHistoryOneBean but reads the search-keyword table.
 * Failures are caught in most methods, but deleteSearchBean lets them reach the caller.
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.SearchKeyWordDao;

import java.util.List;

public class SearchDbUtil {


    public static void insertSearchBean(SearchKeywordBean search) {
        if (null == search) {
            return;
        }
        try {
            // If several rows already share the keyword, unique() fails, the lookup returns null,
            // and nothing is deleted before the insert.
            SearchKeywordBean searchKeyword = queryReadHistoryOneBean(search.getKeyword());
            if (null != searchKeyword)
                deleteSearchBean(searchKeyword);
            // The delete above and this insert run as separate operations, so an exception here
            // leaves the old row already removed.
            BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().insertOrReplaceInTx(search);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    /**
     * 删除一个
     *
     * @param bean
     */
    public static void deleteSearchBean(SearchKeywordBean bean) {
        BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().delete(bean);
    }


    //清除所有历史搜索记录
    public static void deleteSearchAllBean() {
        try {
            BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().deleteAll();

        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }


    /**
     * 查询所有历史搜索记录
     *
     * @return 所有历史搜索记录
     */

    public static List<SearchKeywordBean> querySearchBean() {
        try {
            // Returns every keyword in the table's own order. On failure it prints the stack trace
            // instead of reporting through CommonUtils, then returns null.
            return BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SearchKeywordBean queryReadHistoryOneBean(String keyword) {

        try {

            return BaseYZKApplication.getDaoInstant().getSearchKeyWordDao().queryBuilder()
                    .where(SearchKeyWordDao.Properties.Keyword.eq(keyword)).unique();

        } catch (Exception e) {

            CommonUtils.getException(e);

            return null;
        }
    }
}
