/*
 * Binds LiveRecordProfile items to list rows that show a cover image, a title, a start time and,
 * when isMe is true, a status label. getView either reuses a recycled row and the ViewHolder kept
 * in its tag, or inflates resourceId and builds a new holder. The view and viewHolder fields only
 * hold whichever row is being bound at the moment. The cover is resized to the full screen width
 * on every bind, and a tap on the play icon hands that row's item to the CallBack given through
 * setCallBack.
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
import com.pelvario.jiadao.model.LiveRecordProfile;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;

import java.util.List;

/**
 *
 * 直播记录列表adapter
 *
 * 1. 显示直播列表
 * 2. 下载直播列表的缩略图
 * 3. 显示直播的主题*/

public class LiveRecordAdapter extends ArrayAdapter<LiveRecordProfile> {


    // ListView Item的布局
    private int resourceId;

    // ListView Item对象
    private View view;

    // 优化
    private ViewHolder viewHolder;

    // 我的直播或其他直播, true=我的直播
    boolean isMe;



    /**
     * resource is kept as the row layout to inflate; isMe decides whether rows show the status
     * label and can be changed later through setIsMe.
     */
    public LiveRecordAdapter(Context context, int resource, List<LiveRecordProfile> objects, boolean isMe) {
        super(context, resource, objects);
        this.isMe = isMe;

        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 程序性能优化，缓存
        if(convertView != null){
            // A recycled row already carries its holder in the tag set below, so the child view
            // lookups are skipped.
            view = convertView;

            // 提高ListView的效率
            viewHolder = (ViewHolder) view.getTag();
        }else{
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);

            viewHolder = new ViewHolder();

            viewHolder.thumb = (ImageView)view.findViewById(R.id.thumb);
            viewHolder.title = (TextView)view.findViewById(R.id.title);
            viewHolder.start_time = (TextView)view.findViewById(R.id.start_time);
            viewHolder.status = (TextView) view.findViewById(R.id.status);

            viewHolder.icon_play = (ImageView)view.findViewById(R.id.icon_play);

            view.setTag(viewHolder);  //将ViewHolder存在View中
        }

        final LiveRecordProfile data = getItem(position);

        // 动态设置图片大小
        imageViewResize(getContext(), viewHolder.thumb);

        // 加载封面图片
        ImageLoadUtil.load(getContext(), ImageLoadUtil.resizeOssUrl(data.getThumb(), 540), R.drawable.ic_launcher, viewHolder.thumb);

        // 设置标题
        viewHolder.title.setText(data.getTitle());

        // 设置直播时间
        viewHolder.start_time.setText(data.getStartTime());

        // 如果是我的直播，显示直播的状态
        if (isMe) {

            // Only the codes 0, 1 and -1 set a label; any other code leaves the TextView's text as
            // it was.
            int status = data.getStatus();
            switch (status) {
                case 0: //隐藏
                    viewHolder.status.setText("隐藏");
                    break;

                case 1: //外显
                    viewHolder.status.setText("外显");
                    break;

                case -1: //被管理员删除
                    viewHolder.status.setText("已被管理员删除");
                    break;
            }
        }

        // 播放回看
        viewHolder.icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // data is final, so the listener keeps this row's item, while callBack is read at
                // tap time, so a callback set after binding is still used.
                callBack.onPlay(data);
            }
        });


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
        // Example: a screen 1080 pixels wide gives width 1080 and height (int)(1080 * 0.56) = 604.
        int width = Util.getScreenSize(context).x;
        layoutParams.width = width;
        layoutParams.height = (int) (width*0.56);

        // getLayoutParams returns the view's own params object, and setting it back makes the view
        // lay out again with the new size.
        imageView.setLayoutParams(layoutParams);

        // 根据宽度动态设置MaxHeight
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(layoutParams.height);

        // 缩放
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public class ViewHolder{
        public ImageView thumb;
        public TextView title;
        public TextView start_time;
        public TextView status;
        public ImageView icon_play;
    }

    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {

        void onPlay(LiveRecordProfile liveRecord);
    }

    /**
     * Rows already on screen keep their old status text until they are bound again.
     */
    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }
}
