/*
 * Binds GroupSummary items to list rows showing a group image and name. A new row is inflated from
 * resourceId, its image view is resized once, and its ViewHolder is stored in the tag. A recycled
 * row reuses that holder, so only the image and name are set again on each bind.
 */
package com.pelvario.jiadao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.GroupSummary;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.List;

/**
 * Description:群列表 适配器
 */

public class NewGroupSummaryAdapter extends ArrayAdapter<GroupSummary> {

    private int resourceId;
    private View view;
    private ViewHolder viewHolder;
    
    public class ViewHolder{
        public ImageView groupFace;//群头像
        public TextView name;//群名
    }
    
    public NewGroupSummaryAdapter(Context context, int resource, List<GroupSummary> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.groupFace = (ImageView) view.findViewById(R.id.groupFace);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            // Resizing here, not on every bind, is enough because a recycled row keeps the layout
            // params set on it.
            imageViewResize(getContext(), viewHolder.groupFace);
            view.setTag(viewHolder);
        }

        GroupSummary groupSummary = getItem(position);
        // The group image URL passes through ImageLoadUtil.resizeOssUrl with 720 before loading, a
        // larger value than the 540 used for live record covers.
        ImageLoadUtil.load(getContext(), ImageLoadUtil.resizeOssUrl(groupSummary.getImageUrl(), 720), R.drawable.ic_launcher, viewHolder.groupFace);
        viewHolder.name.setText(groupSummary.getName());
        return view;
    }

    /**
     * 动态设置ImageView大小
     * @param context
     * @param imageView
     */
    public void imageViewResize(Context context, ImageView imageView) {
        // 允许ImageView开启自适应尺寸
        imageView.setAdjustViewBounds(true);

        // 获取显示图片的显示屏的宽度
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Width fills the parent, while height and max width use half the screen width: a
        // 1080-pixel screen gives 540, so height is (int)(540 * 0.56) = 302 and max width is 540.
        int width = Util.getScreenSize(context).x/2;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (width*0.56 );
        imageView.setLayoutParams(layoutParams);

        // 根据宽度动态设置MaxHeight
        imageView.setMaxWidth(width );
        imageView.setMaxHeight(layoutParams.height);

        // 缩放
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
