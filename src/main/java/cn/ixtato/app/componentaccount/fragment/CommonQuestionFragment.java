/*
 * Shows a list of common questions fetched from the server each time the fragment becomes visible.
 * onCreateViewLazy inflates the layout and finds the ListView; setUserVisibleHint then calls
 * requestCommonQuestions, which posts the request through apiRequests. The reply comes back to the
 * listener, which parses the JSON with Gson and, when the status matches, puts a new adapter over
 * the returned rows.
 */
package cn.ixtato.app.componentaccount.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.adapter.PersonalCommonQuestionAdapter;
import cn.ixtato.app.componentaccount.bean.CommonQuestionModle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonQuestionFragment extends LazyFragment{

    /**
     * Request code passed to postStringRequest and matched in the listener's switch, so that reply
     * is told apart from other messages.
     */
    public static final int GET_COMMON_QUESTION = 1;
    PersonalCommonQuestionAdapter mAdapter;
    List<CommonQuestionModle.DataBean> mListData;
    ListView mListView;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_personal_feedback_commonquestion);
        mListView = findViewById(R.id.common_listview);
        mListData = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every switch to visible, so the list is fetched again each time rather than
        // once.
        if(isVisibleToUser){
            requestCommonQuestions();
        }
    }

    @Override
    public boolean onKeyDownBack() {
        return false;
    }

    ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {

            switch (msg.what) {

                case GET_COMMON_QUESTION:
                    String response = (String) msg.obj;
                    Gson gson = new Gson();
                    CommonQuestionModle modle = gson.fromJson(response, CommonQuestionModle.class);
                    Log.e("test","history="+String.valueOf(modle));
                    // Rows are shown only when parsing gave a model and its status is exactly the
                    // string "4000"; otherwise the list keeps what it showed before.
                    if (modle != null && TextUtils.equals(modle.getStatus(), "4000")) {  //处理解析
                        // Each accepted reply replaces both the list reference and the adapter, so
                        // no rows from an earlier reply remain.
                        mListData = modle.getData();
                        mAdapter = new PersonalCommonQuestionAdapter(getActivity(), mListData);
                        mListView.setAdapter(mAdapter);
                    }
                    break;

                // A message with this code only has its payload logged; the list is left
                // unchanged.
                case Integer.MAX_VALUE:
                    Log.e("wang", msg.obj.toString());
                    break;

            }
        }
    });

    /**
     * 获取常见问题列表
     */
    private void requestCommonQuestions() {
        // When offline, no request is sent and only a toast is shown, so the list keeps its
        // current rows.
        if (isConnected()) {
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("action", "svc30015");
            apiRequests.postStringRequest(reqMap, "commonOpinion", GET_COMMON_QUESTION);
        } else {
            ToastManager.show(getResources().getString(R.string.network_invalid));
        }
    }

}
