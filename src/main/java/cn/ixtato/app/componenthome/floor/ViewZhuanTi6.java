/*
 * Binds a Tangram topic card: a background image, a title, a description and a marker image shown
 * for one content type. The card forwards its clicks to its cell, and each bind sets every view so
 * a recycled card keeps nothing from its previous cell.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

public class ViewZhuanTi6  extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private ImageView ivZhusun;
    private TextView tv;
    private TextView tvDes;
    public ViewZhuanTi6(Context context) {
        this(context,null);
    }

    public ViewZhuanTi6(Context context, AttributeSet attrs) {
        // -1 goes to the three-argument constructor, where init inflates the layout once.
        this(context,attrs,-1);
    }

    public ViewZhuanTi6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        inflate(getContext(), R.layout.home_zhuanti_item6,this);
        iv = (ImageView) findViewById(R.id.iv_bg);
        tv = (TextView) findViewById(R.id.tv1);
        tvDes = (TextView) findViewById(R.id.des);
        ivZhusun = (ImageView)findViewById(R.id.iv_zhusun);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Taps on the card are handled by the cell itself.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String des = cell.optStringParam("des");
        tv.setText(title);
        int contentType = cell.optIntParam("content_type");
        // Only content_type 12 shows the marker; INVISIBLE rather than GONE keeps the marker's
        // space in the layout.
        if(12 == contentType){
            ivZhusun.setVisibility(VISIBLE);
        }else{
            ivZhusun.setVisibility(INVISIBLE);
        }
        tvDes.setText(des);
        // Without a usable URL the fixed blue background is set, which also replaces any image
        // left from a previous bind.
        if(!isEmpty(imgUrl)){
            ImageUtils.doLoadImageUrl(iv,imgUrl);
        }else{
            iv.setImageResource(R.drawable.home_iv_blue_bg);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Same rule as the other floor view: null, "" and "null" in any case count as empty.
     */
    public static boolean isEmpty(String str){
        if(str==null||str.isEmpty()|| "null".equalsIgnoreCase(str))
            return true;
        else
            return false;
    }
}
