/*
 * initView creates the views, the history list and both adapters that listener and logicDispose
 * then use, so it has to run before them. search is the only path to the network: it trims the
 * word, moves it to the head of the history, stores the history and requests doSearch. The reply
 * arrives in the apiRequests handler, which parses the list and hands it to the result adapter.
 * The history list is one shared object edited in place by search, the clear button and the delete
 * callback, and each of them saves it and re-sends it to the adapter.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.SearchHistoryAdapter;
import cn.ixtato.app.componenthome.adapter.SearchImageTvAdapter;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索: a search word (typed, or the "key" extra, searched at once when "isFromHome" is set) is
 * sent to doSearch and the hits fill the picture grid, where a tap opens the hit's page. Each word
 * searched goes first into the history (SP "search"/searchVedio), whose rows search again on a tap
 * and offer their delete icon on a long press; an empty word is refused.
 */
@Route(path = "/live/search")
public class SearchActivity extends BaseActivity {

    /**
     * Request code that ties the doSearch request to its reply; the handler treats any other what
     * as a network failure.
     */
    private static final int WHAT_SEARCH = 1;
    private EditText etSearch;
    private GridView gvHistory;
    private GridView gvResult;
    /**
     * Most recent word first. search removes a word before putting it at the head, so words
     * searched here are not repeated; the same instance is handed to the history adapter.
     */
    private List<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    private SearchImageTvAdapter resultAdapter;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.home_activity_search);
    }

    @Override
    public void initView() {
        etSearch = findViewById(R.id.et_search);
        gvHistory = findViewById(R.id.gv_history);
        gvResult = findViewById(R.id.gv_result);
        // Read before the adapter is built, because the adapter is given this very list.
        historyList = readHistory();
        historyAdapter = new SearchHistoryAdapter(historyList, this, new SearchHistoryAdapter.OnDeleteClickCallback() {
            @Override
            public void callBack(int position) {
                // Remove, save, then refresh, in that order, so the stored history matches what
                // the grid shows.
                historyList.remove(position);
                saveHistory();
                historyAdapter.notifyData(historyList, false);
            }
        });
        gvHistory.setAdapter(historyAdapter);
        resultAdapter = new SearchImageTvAdapter(this);
        gvResult.setAdapter(resultAdapter);
    }

    @Override
    public void listener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared in place rather than replaced, because the adapter and the callbacks
                // hold this same instance.
                historyList.clear();
                saveHistory();
                historyAdapter.notifyData(historyList, false);
            }
        });
        gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The word is put back in the box first so the box shows what was searched; search
                // then moves it to the head of the history.
                String word = historyList.get(position);
                etSearch.setText(word);
                search(word);
            }
        });
        gvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects the result adapter to hand back Detail objects; the hit opens
                // in H5Activity with its url and TITLE as extras.
                SearchResponseBean.Detail detail = (SearchResponseBean.Detail) parent.getItemAtPosition(position);
                Intent intent = new Intent(SearchActivity.this, H5Activity.class);
                intent.putExtra("url", detail.getUrl());
                intent.putExtra("title", detail.getTITLE());
                startActivity(intent);
            }
        });
        gvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts that row into delete mode; returning true consumes the press, so no item
                // click follows the long press.
                historyAdapter.refreshData(true, position);
                return true;
            }
        });
    }

    @Override
    public void logicDispose() {
        String key = getIntent().getStringExtra("key");
        // Without a key nothing happens. With one, it is only filled into the box unless
        // isFromHome is true.
        if (key != null) {
            etSearch.setText(key);
            if (getIntent().getBooleanExtra("isFromHome", false)) {
                search(key);
            }
        }
    }

    private void search(String word) {
        // Trimmed first, so " panda " and "panda" count as the same history entry and all-space
        // input is refused.
        word = word.trim();
        if (word.length() == 0) {
            ToastManager.showEn("Please enter a search word");
            return;
        }
        // For example, history [a, b, c] with word b gives [b, a, c], and a new word d gives [d,
        // a, b, c]. The list is not capped here.
        historyList.remove(word);
        historyList.add(0, word);
        saveHistory();
        historyAdapter.notifyData(historyList, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("q", word);
        // The word becomes the q parameter on the doSearch address, and the reply is requested as
        // a raw String for the handler to parse under WHAT_SEARCH. apiRequests is a field
        // initializer, so it already exists when logicDispose calls search.
        apiRequests.getEntityKeyValueRequest(String.class, DataParseUtil.appendParameter(IpandaApi.doSearch, params), WHAT_SEARCH);
    }

    private List<String> readHistory() {
        List<String> list = null;
        try {
            // Gson gives null for an empty stored string, and malformed JSON throws; both end in a
            // new ArrayList, so the list can always take add and remove.
            list = new Gson().fromJson(SPUtils.getStringPreference("search", HomeConstans.SEARCHVEDIO, ""),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<String>() : list;
    }

    private void saveHistory() {
        // The whole list is written back as one JSON array string under the same file and key that
        // readHistory reads.
        SPUtils.setStringPreferences("search", HomeConstans.SEARCHVEDIO, new Gson().toJson(historyList));
    }

    /**
     * The answer is {"list":[{"TITLE","IMAGELINK","IMAGE_FLAG","url"}, …]}.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // Any other what is taken as a failed request: it only toasts the network message and
            // leaves the result grid as it was.
            if (msg.what != WHAT_SEARCH) {
                ToastManager.showEn(getString(R.string.network_invalid));
                return;
            }
            List<SearchResponseBean.Detail> list = null;
            try {
                // A missing list key yields null from optJSONArray, and bad JSON throws; either
                // way list stays null.
                JSONArray array = new JSONObject((String) msg.obj).optJSONArray("list");
                if (array != null) {
                    list = new Gson().fromJson(array.toString(), new TypeToken<List<SearchResponseBean.Detail>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is passed as is, including null, so the adapter also receives the failed or
            // empty case; the toast covers both null and an empty array.
            resultAdapter.setData(list);
            if (list == null || list.isEmpty()) {
                ToastManager.showEn("No results");
            }
        }
    });
}
