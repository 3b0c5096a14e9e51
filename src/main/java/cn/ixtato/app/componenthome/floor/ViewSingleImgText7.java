/*
 * Inflates its layout in init, gives taps to the cell in cellInited, and fills the title and image
 * in postBindView. Glide loads the image, keeping the downloaded source on disk. The fangxing_hold
 * drawable is shown both while loading and on failure.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 单图片文字构建视图 (cell type 7): an image with its title under it; "<br>" in the title breaks
 * the line, as in ViewSingleImgCenterText3.
 */
public class ViewSingleImgText7 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView ivImg;
    private TextView tvTitle;

    public ViewSingleImgText7(Context context) {
        this(context, null);
    }

    public ViewSingleImgText7(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgText7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_text_item7, this);
        ivImg = (ImageView) findViewById(R.id.iv);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        // The three break spellings are each turned into a newline in turn; for example,
        // "Giant<br/>Panda" shows on two lines. An empty title becomes "", so replace is never
        // called on it.
        tvTitle.setText(ViewSingleImgCenterText3.isEmpty(title) ? ""
                : title.replace("<br>", "\n").replace("<br/>", "\n").replace("</br>", "\n"));
        // The image URL is passed to Glide as given, with no empty check here; what an empty one
        // shows depends on Glide.
        Glide.with(getContext()).load(cell.optStringParam("imgUrl")).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.fangxing_hold).error(R.drawable.fangxing_hold).into(ivImg);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
