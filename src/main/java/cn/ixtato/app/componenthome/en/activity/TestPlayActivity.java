/*
 * Manual test screen with three buttons that open the player or a routed settings page.
 */
package cn.ixtato.app.componenthome.en.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class TestPlayActivity extends AppCompatActivity {

    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en_activity_test_play);
        mContext = this;
    }

    /**
     * Click handler taking the tapped view and branching on its id; ids other than the three
     * buttons do nothing.
     */
    public void clickLis(View view) {
        if (view.getId() == R.id.test_play_bt1) {
            // First button: LivePlayActivity receives a PlayDoInfo with only vid and guid set,
            // under extra live, and isLive false.
            Intent intent = new Intent(mContext, LivePlayActivity.class);
            PlayDoInfo playDoInfo = new PlayDoInfo();
            playDoInfo.setVid("VIDE6OqDpCjIPwDmCrX7S9E6171122");
            playDoInfo.setGuid("995c3de218544305bb790fb4819cdec0");
            intent.putExtra("live", playDoInfo);
            intent.putExtra("isLive", false);
            startActivity(intent);
        } else if (view.getId() == R.id.test_play_bt2) {
            // Second button: same activity, with vid, title, image and page URL set instead of a
            // guid, and isLive true.
            Intent intent = new Intent(mContext, LivePlayActivity.class);
            PlayDoInfo playDoInfo = new PlayDoInfo();
            playDoInfo.setVid("ztd");
            playDoInfo.setTitle("中央电视塔");
            playDoInfo.setImage("http://p1.img.example/photoAlbum/page/performance/img/2018/3/14/1520956928797_824.jpg");
            playDoInfo.setUrl("http://live.example/zhongta/02/index.shtml");
            intent.putExtra("live", playDoInfo);
            intent.putExtra("isLive", true);
            startActivity(intent);
        } else if (view.getId() == R.id.test_play_bt3) {
            // Third button navigates by the ARouter path /person/setting instead of naming an
            // activity class.
            ARouter.getInstance().build("/person/setting").navigation();
        }
    }
}
