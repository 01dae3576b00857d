/*
 * Runs a search screen with a hot-keyword tag cloud, a search history list backed by SearchDbUtil,
 * and a result list. initData builds the adapters, asks SearchManager for hot keywords, loads
 * history, and may start from intent extras. Typing posts a delayed 3-item request, while Enter or
 * a history tap runs startSearch for a 15-item page. The two EventBus handlers for SearchHotResult
 * and SearchResult fill hotList, searchBeans and displayItems, and refreshResults pushes
 * displayItems to the adapter. The fromKeyword flag makes the text watcher ignore edits until the
 * back key resets it.
 */
package com.ellara.app.mainpage.activity.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.SearchHeadBean;
import com.bytedance.bdtracker.SearchKeywordBean;
import com.bytedance.bdtracker.SearchDbUtil;
import com.bytedance.bdtracker.SearchResult;
import com.bytedance.bdtracker.SearchHotResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.HintToast;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.SearchHistoryAdapter;
import com.bytedance.bdtracker.SearchResultAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.bean.SearchBean;
import com.ellara.app.mainpage.manager.SearchManager;
import com.ellara.app.publicviews.FlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in free, so the result handlers only fire
 * while the screen is alive.
 */
public class SearchActivity extends StepActivity implements View.OnClickListener {
    public static final String TAG = "SearchActivity";
    /**
     * initData runs startSearch with this extra only when it is non-empty and the two search-bean
     * extras are not both present.
     */
    public static final String INTENT_EXTRA_KEYWORD = "intent_extra_keyword";
    /**
     * Used only together with INTENT_EXTRA_SEARCHBEANS: both must be present for a passed-in
     * result list to be shown directly.
     */
    public static final String INTENT_EXTRA_SEARCHBEANS_KEY = "intent_extra_searchbeans_key";
    public static final String INTENT_EXTRA_SEARCHBEANS = "intent_extra_searchbeans";
    /**
     * switchLayer maps LAYER_HOT to hiding the result layout after reloading history, and
     * LAYER_INFO to showing it.
     */
    public enum Layer {
        /**
         * 热门层
         */
        LAYER_HOT,
        /**
         * 搜索结果
         */
        LAYER_INFO,
    }

    /**
     * 判断是否是本地关键字导入
     */
    private boolean fromKeyword = false;

    /**
     * Filled by showHotTags, where each tag opens a detail page rather than running a search.
     */
    private FlowLayout tagLayout;
    /**
     * 搜索输入框
     */
    private EditText searchInput;
    /**
     * 清除历史
     */
    private ImageView clearHistoryButton;
    /**
     * 刷新热搜
     */
    private TextView refreshHotButton;
    /**
     * 动画列表
     */
    private SmartRefreshLayout resultRefreshLayout;
    /**
     * 动画列表容器
     */
    private ListView introductionList;
    /**
     * 搜索历史
     */
    private ListView historyList;
    /**
     * 搜索历史列表适配器
     */
    private SearchHistoryAdapter historyAdapter;

    /**
     * 搜索列表适配器
     */
    private SearchResultAdapter resultAdapter;
    /*
    * 每次输入内容到搜索的延时
    * */
    private Runnable pendingSearch;
    /**
     * 热搜
     */
    private List<SearchBean> hotList = new ArrayList<SearchBean>();
    /**
     * 搜索结果源
     */
    private List<SearchBean> searchBeans = new ArrayList<SearchBean>();
    /**
     * Holds Object because a search with no hits shows a SearchHeadBean header followed by
     * SearchBean hot items in the same adapter.
     */
    private List<Object> displayItems = new ArrayList<Object>();
    /**
     * Next page index for loadSearchPage. startSearch resets it to 0, and the result handler
     * advances it only when rows came back.
     */
    private int page = 0;
    /**
     * Stored with every history entry, and only ever set here.
     */
    private int type = -1;
    /**
     * startSearch stores it with spaces as "%20", the delayed text search stores the raw text, and
     * the empty-result header shows it as stored.
     */
    private String keyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, and unregistration happens in free.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 关键字查询，跳转回调
     */
    SearchResultAdapter.SearchResultListener resultClickListener = new SearchResultAdapter.SearchResultListener() {
        @Override
        public void Click(SearchBean searchBean) {
            if (searchBean!=null) {
                try {
                    // Opens the detail page, then records the search in history. A failure in
                    // either is passed to CommonUtils.getException and does not propagate.
                    CommonUtils.toCartoonDetailActivity(getActivity(),searchBean.getId(),false);
                    SearchKeywordBean entity = new SearchKeywordBean();
                    // History keeps the keyword with "%20" turned back into spaces, e.g.
                    // "one%20piece" is saved as "one piece".
                    entity.setKeyword(decodeKeyword(decodeKeyword(keyword)));
                    entity.setType(type);
                    entity.setSearchTime(DateTimeUtils.getSecondTime());
                    SearchDbUtil.insertSearchBean(entity);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }


            }
        }

        @Override
        public void toReadImgActitivy(SearchBean searchBean) {
            if (searchBean!=null) {
                try {
                    CommonUtils.toCartoonDetailActivity(getActivity(),searchBean.getId(),false);

                        SearchKeywordBean entity = new SearchKeywordBean();
                        entity.setKeyword(decodeKeyword(decodeKeyword(keyword)));
                        entity.setType(type);
                        entity.setSearchTime(DateTimeUtils.getSecondTime());
                        SearchDbUtil.insertSearchBean(entity);
                    }catch (Exception e){
                    CommonUtils.getException(e);
                }


            }

        }
    };

    /**
     * 历史查询列表，跳转回调
     */
    SearchHistoryAdapter.SearchHistoryListener historyClickListener = new SearchHistoryAdapter.SearchHistoryListener() {
        @Override
        public void Click(SearchKeywordBean searchBean) {
            if (searchBean!=null) {
                try {

                    // The stored keyword is unescaped, so startSearch escapes it again before
                    // requesting.
                    startSearch(searchBean.getKeyword());
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }
        }

        @Override
        public void toReadImgActitivy(SearchKeywordBean searchBean) {

        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void bindViews() {
        setEnabledefault_keyevent(false);
        tagLayout = (FlowLayout) generateFindViewById(R.id.layout_autowrap);
        searchInput = (EditText) generateFindViewById(R.id.edit_search_inputer);
        clearHistoryButton = (ImageView) generateFindViewById(R.id.txtbtn_clearhistory);
        refreshHotButton = (TextView) generateFindViewById(R.id.tv_hot_list_refresh);
        resultRefreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.layout_introductions);
        // All drag gestures are turned off, so further pages load only through explicit
        // loadSearchPage calls.
        resultRefreshLayout.setEnableOverScrollDrag(false);
        resultRefreshLayout.setEnableLoadMore(false);
        resultRefreshLayout.setEnableRefresh(false);
        introductionList = (ListView) generateFindViewById(R.id.list_introductions);
        introductionList.setVerticalScrollBarEnabled(false);
        introductionList.setFastScrollEnabled(false);
        historyList = (ListView) generateFindViewById(R.id.list_search_historys);
        // No adapter is set yet at this point, so this call returns early; the real sizing happens
        // after loadHistory and clearHistory.
        fitListHeight(historyList);
    }

    /**
     * 重计算被规一次列表的高度
     */
    private void fitListHeight(ListView listView) {
        if(listView == null) {
            return;
        }
        try {
            ListAdapter adapter = listView.getAdapter();
            if(adapter == null) {
                return;
            }
            int totalHeight = 0;
            for(int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
                // natural height.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Math.max keeps an empty adapter at 0 dividers instead of -1, giving a height of 0.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onAction(View view) {
        this.closeOpration();
    }

    @Override
    protected void initData() {
        resultAdapter=new SearchResultAdapter(getActivity());
        resultAdapter.setItemListner(resultClickListener);

        introductionList.setAdapter(resultAdapter);

        historyAdapter = new SearchHistoryAdapter(getActivity());
        historyAdapter.setItemListner(historyClickListener);
        historyList.setAdapter(historyAdapter);
        // The hot tags arrive later through the SearchHotResult handler, while history is read
        // from the database right away.
        loadHotList();
        loadHistory();
        // There are two entry modes: a ready-made result list with its keyword, or a bare keyword
        // to search for.
        if(getIntent().hasExtra(INTENT_EXTRA_SEARCHBEANS)&&getIntent().hasExtra(INTENT_EXTRA_SEARCHBEANS_KEY)) {
            searchBeans = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_SEARCHBEANS);
            displayItems.addAll(searchBeans);
            // The flag is set before setText so the text watcher does not start a search that
            // would replace the passed-in results.
            fromKeyword = true;
            searchInput.setText(getIntent().getStringExtra(INTENT_EXTRA_SEARCHBEANS_KEY));
            // Passing false means notifyDataSetInvalidated is used.
            refreshResults(false);
        }else if(getIntent().hasExtra(INTENT_EXTRA_KEYWORD)){
            // The search starts immediately, so the soft keyboard stays hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            String keyword = getIntent().getStringExtra(INTENT_EXTRA_KEYWORD);
            if(keyword != null && keyword.length() > 0) {
                startSearch(keyword);
            }
        }
    }

    private void loadHistory() {
        List<SearchKeywordBean> iterator = SearchDbUtil.querySearchBean();
        // An empty or missing history leaves the adapter and list height as they are.
        if (iterator == null||iterator.size()==0) {
            return;
        }
        historyAdapter.reLoad(iterator);
        historyAdapter.notifyDataSetInvalidated();
        fitListHeight(historyList);
    }

    @Override
    protected void initListeners() {

        clearHistoryButton.setOnClickListener(this);
        refreshHotButton.setOnClickListener(this);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int i_keyCode, KeyEvent keyEvent) {
                if(keyEvent.getAction()== KeyEvent.ACTION_UP) {
                    if(i_keyCode== KeyEvent.KEYCODE_ENTER) {
                        // Cancels the last pending 3-item request so it cannot land after the
                        // 15-item page search.
                        getDefaultHandler().removeCallbacks(pendingSearch);
                        startSearch(searchInput.getText().toString());
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the flag is true (text set by code or after startSearch), edits are
                // ignored until the back key clears it.
                if(fromKeyword) {
                    return;
                }
                if(s.length() == 0) {
                    // Clearing the text drops the old results and goes back to hot keywords and
                    // history.
                    searchBeans.clear();
                    displayItems.clear();
                    switchLayer(Layer.LAYER_HOT);
                }else {
                    // Each edit creates a new runnable. When it runs, it records the raw text as
                    // keyword and requests matches.
                    pendingSearch=new Runnable() {
                        @Override
                        public void run() {
                            keyword = s.toString();
                            doSearch(s.toString());
                        }
                    };
                    // A 100 ms delay between an edit and its request.
                    getDefaultHandler().postDelayed(pendingSearch, 100L);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * 请求加载热门词
     */
    private void loadHotList() {
        // The reply comes back through the SearchHotResult handler.
        SearchManager.getInstance().doGetHotSearchList(getActivity(),TAG);
    }

    /**
     * 进行匹配查询
     */
    private void doSearch(String s) {
        try {
            String keywroid = encodeKeyword(s);
             // Suggestion request for 3 items from page 0. Its reply is handled by the same
             // SearchResult handler as full searches.
             SearchManager.getInstance().doGetSearchList(getActivity(),false, keywroid, 3, 0,TAG);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getClass().getName() + ":" + e.getMessage());
            // An IllegalArgumentException from building the request shows a hint about special
            // characters.
            HintToast.getInstance().showHint(getActivity(),HintToast.HintType.HT_SUCCESS,getString(R.string.search_contains_special_charactor));
        }
    }

    /**
     * 进行查询
     */
    private void startSearch(String s) {
        // Spaces become "%20" in keyword, while the input box shows the original text.
        String escaped = escapeSpaces(s);
        // Set before setText so the text watcher skips this programmatic change.
        fromKeyword = true;
        searchInput.setText(s);
        // Puts the caret after the inserted text.
        searchInput.setSelection(s.length());
        keyword = escaped;
        // A new search always starts from the first page.
        page = 0;
        loadSearchPage(false);
    }
    /**
     * 加载一页查询
     */
    private void loadSearchPage(boolean isOnCreate) {
        try {
            // Encodes the already escaped keyword, so "a b" becomes "a%20b" and then "a%2520b".
            String keywroid = encodeKeyword(keyword);
            // A blank keyword stops here without sending a request.
            if(keyword.trim().length() == 0) {
                return;
            }
            // Requests 15 items of the current page, tagged TAG + "more".
            SearchManager.getInstance().doGetSearchList(getActivity(),isOnCreate, keywroid, 15, page,TAG+"more");
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getClass().getName() + ":" + e.getMessage());
            HintToast.getInstance().showHint(getActivity(),HintToast.HintType.HT_SUCCESS,getString(R.string.search_contains_special_charactor));
        }
    }

    /**
     * 刷新搜索结果
     */
    private void refreshResults(boolean isOnCreate) {
        switchLayer(Layer.LAYER_INFO);
        resultAdapter.reLoad(displayItems);
        // The result handler passes object.isMore() here, so pages with more data use
        // notifyDataSetChanged and others use notifyDataSetInvalidated.
        if(isOnCreate) {
            resultAdapter.notifyDataSetChanged();
        }else {
            resultAdapter.notifyDataSetInvalidated();
        }
    }

    private String escapeSpaces(String keyword) {
        // replaceAll takes a regex, but a single space matches itself literally.
        return keyword.replaceAll(" ", "%20");
    }

    private String encodeKeyword(String keyword) {
        try {
            // Any exception during encoding returns an empty string instead of propagating.
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonUtils.getException(e);
        } catch (Exception e){

        }
        return "";
    }

    private String decodeKeyword(String keyword) {
        // Reverses only escapeSpaces; any other percent-encoding is left as it is.
        keyword = keyword.replaceAll("%20", " ");
        return keyword;
    }

    private void showHotTags(List<SearchBean> keys) {
        // A null or empty list keeps the tags already shown.
        if (keys==null||keys.size()==0) {
            return;
        }
        // Removes the old tags so that a refresh replaces them instead of adding to them.
        tagLayout.removeAllViews();
        tagLayout.setVerticalSpacing(dip2px(15));
        tagLayout.setHorizontalSpacing(dip2px(10));
        for(int i = 0; i < keys.size(); i++) {
            final TextView tag = new TextView(getActivity());
            // Captured per tag so each click opens the detail page of its own item.
            final String itemId = keys.get(i).getId();
            tag.setBackgroundResource(R.drawable.shape_update_button_bg);
            tag.setPadding(dip2px(16),dip2px(4),dip2px(16),dip2px(4));
            tag.setGravity(Gravity.CENTER);
            tag.setText(keys.get(i).getName());
            tag.setClickable(true);
            tag.setSingleLine(true);
            tag.setTextColor(getResources().getColor(R.color.bg_333333));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX avoids scaling the size a
            // second time.
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.txt_size_twelve));

            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.toCartoonDetailActivity(getActivity(),itemId,false);
                }
            });
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    dip2px(35));
            tagLayout.addView(tag,params);
        }
    }

    /**
     * 按钮点击分发
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hot_list_refresh:
                onRefreshHot();
                break;
            case R.id.txtbtn_clearhistory:
                clearHistory();
                break;
        }

    }

    /**
     * 点击刷新热门关键字列表
     */
    private void onRefreshHot() {
        loadHotList();
    }

    /**
     * 清楚历史记录
     */
    private void clearHistory() {
        // Deletes the database rows first, then empties the adapter and shrinks the list to 0
        // height.
        SearchDbUtil.deleteSearchAllBean();
        if(historyAdapter!=null){
            historyAdapter.reLoad(null);
            historyAdapter.notifyDataSetInvalidated();
            fitListHeight(historyList);
        }

    }

    private void switchLayer(Layer layer) {
        switch(layer) {
            case LAYER_HOT:
                // History is reloaded on every return to this layer, so entries added by result
                // clicks show up.
                loadHistory();
                resultRefreshLayout.setVisibility(View.GONE);
                break;
            case LAYER_INFO:
                resultRefreshLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with results visible returns to the hot layer instead of closing. setText("") runs
        // while fromKeyword may still be true, so the watcher ignores it. Only after that is the
        // flag cleared for typing.
        if (keyCode == KeyEvent.KEYCODE_BACK && resultRefreshLayout.getVisibility()==View.VISIBLE) {
            switchLayer(Layer.LAYER_HOT);
            searchInput.setText("");
            fromKeyword = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(SearchHotResult object){
        hideLoading();
        if(object==null){
            return;
        }
        // A successful reply replaces hotList and rebuilds the tags; a failed reply changes
        // nothing.
        if (object.isSuccess()){
            hotList.clear();
            hotList.addAll(object.getSearchHotList());
            showHotTags(hotList);
        }else if(!object.isSuccess()){
            return;
        }
    }
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(SearchResult object){
        hideLoading();
        if(object==null){
            return;
        }
        if (object.isSuccess()){
            searchBeans.clear();
            displayItems.clear();
            // Example: page 0 with rows returned and isMore true gives page 1; with isMore false,
            // page goes back to 0. An empty reply leaves page unchanged.
            if(object.getSearchBeanList()!=null&&object.getSearchBeanList().size()>0){
                page = object.isMore() ? page+1 : 0;
            }

            if(object.getSearchBeanList()!=null) {
                searchBeans.addAll(object.getSearchBeanList());
            }

            // With no hits, the list shows a header holding the keyword, followed by the current
            // hot items.
            if(displayItems != null && searchBeans.size() > 0) {
                displayItems.addAll(searchBeans);
            } else {
                SearchHeadBean keywordbean=new SearchHeadBean();
                keywordbean.setName(keyword);
                displayItems.add(keywordbean);
                displayItems.addAll(hotList);
            }
            refreshResults(object.isMore());
        }else if(!object.isSuccess()){
            return;
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The screen closes when the system reports low memory.
        closeOpration();
    }
    @Override
    protected void handleMessage(Message message) {

    }
}
