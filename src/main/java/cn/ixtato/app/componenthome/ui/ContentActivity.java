/*
 * Hosts one content fragment chosen from the NavigatorEntity passed in the "KEY_EXTRA" extra. The
 * entity's title goes into the header, and its type, "1" to "5", picks the fragment. That fragment
 * gets the type as its index and the entity's dataurl. The header back button calls onFinish, and
 * Ali analytics is paused whenever the screen pauses. initView must have found the views before
 * listener and logicDispose use them.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.NavigatorEntity;
import cn.ixtato.app.componenthome.en.fragment.GalleryFragment;
import cn.ixtato.app.componenthome.en.fragment.NewsFragment;

public class ContentActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private Context mContext;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_content_fragment);
    }

    @Override
    public void initView() {

        mContext = this;
        iv_back = (ImageView) findViewById(R.id.tv_commonback);
        tv_title = (TextView) findViewById(R.id.tv_commontitle);
    }

    @Override
    public void listener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
    }

    @Override
    public void logicDispose() {

        setDefaultFragment();
    }

    @SuppressLint("NewApi")
    private void setDefaultFragment() {

        Intent intent = super.getIntent();
        NavigatorEntity entity = null;

        try {
            // A missing extra gives null, and an object of another type throws, which is caught;
            // either way the screen stays without a title or fragment.
            entity = (NavigatorEntity) intent.getSerializableExtra("KEY_EXTRA");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(entity != null){
            tv_title.setText(entity.title);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            LazyFragment fragment = null;
            // The type must be a decimal string; for example, "3" gives index 3, and the same
            // string then picks the fragment.
            int index = Integer.parseInt(entity.type);
            boolean isLazy = false;
            String dataurl = entity.dataurl;

            if(TextUtils.equals(entity.type, "1")) {
                fragment = HomeFragment.newInstance(index, isLazy, dataurl);
            }else if(TextUtils.equals(entity.type,"2")){
                // For type 2 a page event named page_2_livelist is opened and closed at once.
                AliCountUtils.onResume(mContext,"page_2_livelist","2.7.0.0",getString(R.string.count_livelist));
                AliCountUtils.onPause(mContext);
                fragment = LiveFragmentEn.newInstance(index, isLazy, dataurl, true);
            }else if(TextUtils.equals(entity.type,"3")){
                fragment = PandaScrollFragment.newInstance(index, isLazy, dataurl, true);
            }else if(TextUtils.equals(entity.type,"4")){
                fragment = NewsFragment.newInstance(index, isLazy, dataurl, true);
            }else if(TextUtils.equals(entity.type,"5")){
                fragment = GalleryFragment.newInstance(index, isLazy, dataurl, true);
            }

            // A type outside 1 to 5 leaves fragment null, so nothing is committed and no hint is
            // posted.
            if(fragment != null) {

                transaction.replace(R.id.fragment_content, fragment);
                transaction.commit();
                final LazyFragment finalFragment = fragment;
                // commit runs later on the main thread, so the visibility hint is set 250 ms
                // afterwards through a post on the title view; the final copy lets the Runnable
                // reach the fragment.
                tv_title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalFragment.setUserVisibleHint(true);
                    }
                }, 250);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mContext is assigned in initView, so the analytics pause uses the activity itself.
        AliCountUtils.onPause(mContext);
    }
}
