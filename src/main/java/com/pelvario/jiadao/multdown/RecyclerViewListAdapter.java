/*
 * Shows the download list in a RecyclerView and keeps it in step with both the database and a
 * download service. Rows are loaded from the file_down table through DownFileDao. Tapping a row's
 * progress area sends an ACTION_START or ACTION_PAUSE intent carrying the FileBean to
 * DownloadService. Progress, completion and pause reports come back through updateProgress,
 * updateDownOver and pause, which match items by id and then redraw. Edit mode reveals check
 * boxes, and deleteChecked uses their flags to pause, remove and delete the checked downloads
 * before reloading from the database.
 */
package com.pelvario.jiadao.multdown;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.multdown.bean.FileBean;
import com.pelvario.jiadao.multdown.db.dao.DownFileDao;
import com.pelvario.jiadao.multdown.db.impl.DownFileDaoImpl;
import com.pelvario.jiadao.multdown.db.impl.ThreadDaoImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewListAdapter extends RecyclerView.Adapter<RecyclerViewListAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * When true, each bound row shows its check area; setEditModel changes it and redraws all
     * rows.
     */
    boolean editModel=false;
    /**
     * May be null after clearDatas, which getItemCount treats as empty; the update methods change
     * items in place rather than replacing them.
     */
    List<FileBean> datas;
    Context context;
    DownFileDao downFileDao;
    public RecyclerViewListAdapter(Context context) {
        this.context=context;
        downFileDao=new DownFileDaoImpl(context);
         // Fills the list from the database at construction time.
         reLoadData();
    }

    public void reLoadData(){
        setDatas( downFileDao.getAllFiles());
    }

    public boolean isEditModel() {
        return editModel;
    }

    public void setEditModel(boolean editModel) {
        this.editModel = editModel;
        notifyDataSetChanged();
    }

    public List<FileBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FileBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<FileBean> datas) {
        // The insert position is the old size, taken before the list may be created; e.g. 3
        // existing rows plus 2 new ones notify inserts at positions 3 and 4.
        int addIndex=null==this.datas?0:this.datas.size();
        if(null==this.datas){
            this.datas=new ArrayList<>();
        }
        this.datas.addAll(datas);
        notifyItemRangeInserted(addIndex, datas.size());
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored rather than thrown.
        if(null!=datas&&datas.size()>position){
            datas.remove(position);
            notifyItemRemoved(position);
        }
    }
    public void clearDatas() {
        datas=null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(null==datas)
            return 0;
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_multdown, parent, false );
        // This one adapter listens for every row; onClick gets the row position from the view tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder( view );
    }

    @Override
    public void onClick(View view) {
        if (onRecyclerviewItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            onRecyclerviewItemClickListener.onItemClickListener(view,(int)view.getTag());
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stores the position so onClick can read it back with getTag.
        holder.itemView.setTag( position );
        FileBean fileBean=datas.get(position);

        holder.textTitle.setText(fileBean.getTitle());
        // Integer division truncates to whole megabytes: 5,767,168 bytes shows as 5M, and anything
        // under 1 MB shows as 0M.
        holder.textFileSize.setText(fileBean.getLength()/1024/1024+"M");

        // A finished download hides the progress area but keeps its space, since INVISIBLE still
        // takes part in layout.
        if(fileBean.getDown_over()==1){
            holder.lay_down_progress.setVisibility(View.INVISIBLE);
        }else{
            holder.lay_down_progress.setVisibility(View.VISIBLE);

            //下载进度
            if(fileBean.getLength()!=0){
                // Float math keeps the ratio from truncating to zero: finished 256 of length 1024
                // gives 25. The step is skipped while the length is still 0.
                int progress=(int)(fileBean.getFinished()*1.0f/fileBean.getLength()*100);
                holder.progressBar.setProgress(progress);
                holder.textDownProcess.setText(progress+"%");
            }


            //下载状态
            if(fileBean.getStatus()==1){
                String speed="";
                // Speeds strictly above 1 MB/s show whole megabytes, others whole kilobytes:
                // 3,145,728 gives 3m/s, while exactly 1,048,576 gives 1024k/s.
                if(fileBean.getDown_speed()>(1024*1024)){
                    speed=fileBean.getDown_speed()/1024/1024+"m/s";
                }else{
                    speed=fileBean.getDown_speed()/1024+"k/s";
                }
                holder.textDownSpeed.setText(speed);
            }else{
                // Any status other than 1 shows the paused label instead of a speed.
                holder.textDownSpeed.setText("暂停");
            }
        }

        if(editModel){
            holder.lay_check.setVisibility(View.VISIBLE);
        }else{
            holder.lay_check.setVisibility(View.GONE);
        }

        // The check icon is set even outside edit mode, so it is already correct when edit mode
        // reveals the check area.
        holder.iv_check.setImageResource( fileBean.isChecked() ? R.drawable.icon_mutldown_checked : R.drawable.icon_mutldown_check );
        holder.lay_down_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at click time, so it sees status changes made by the update
                // methods on the same object.
                FileBean fileBean=datas.get(position);
                if(fileBean.getDown_over()==1){
                    return;
                }
                // Status 0 starts and status 1 pauses; starting waits for updateProgress to
                // redraw, while pausing redraws at once.
                if(fileBean.getStatus()==0){
                    //开始下载
                    fileBean.setStatus(1);
                    Intent intent=new Intent(context, DownloadService.class);
                    intent.setAction("ACTION_START");
                    // The service gets the FileBean through this extra, so FileBean must be a type
                    // an Intent can carry.
                    intent.putExtra("FileBean",fileBean);
                    context.startService(intent);
                }else if(fileBean.getStatus()==1){
                    //停止下载
                    fileBean.setStatus(0);
                    notifyDataSetChanged();
                    Intent intent=new Intent(context, DownloadService.class);
                    intent.setAction("ACTION_PAUSE");
                    intent.putExtra("FileBean",fileBean);
                    context.startService(intent);
                }
            }
        });
        holder.lay_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileBean fileBean=datas.get(position);
                // Toggles the flag that selectAll sets and deleteChecked reads.
                fileBean.setChecked(!fileBean.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Time of the last redraw triggered by updateProgress, used to throttle redraws.
     */
    private  long lastUpdateTime=0;
    /**
     * Copies a progress report onto the list item with the same id and marks it downloading. Speed
     * is the growth in finished bytes since the previous report, doubled: 1,000,000 then 1,250,000
     * gives 500,000.
     */
    public void updateProgress(FileBean fileBean) {
        for (FileBean item:datas
             ) {
            if(item.getId()==fileBean.getId()){
                item.setStatus(1);
                item.setLength(fileBean.getLength());

                int curSpeed=fileBean.getFinished()-item.getFinished();
                item.setDown_speed(curSpeed*2);
                item.setFinished(fileBean.getFinished());
                Log.w("CCC","fileBean:"+fileBean.toString());
                break;
            }
        }

        // Redraws at most once per 500 ms, though item values change on every call; reports 300 ms
        // apart redraw only every other time.
        if(System.currentTimeMillis()-lastUpdateTime>500){
            lastUpdateTime=System.currentTimeMillis();
            notifyDataSetChanged();
        }

    }


    /**
     * Marks the matching item finished and not downloading, and sets finished to the full length
     * so the row hides its progress area on the redraw.
     */
    public void updateDownOver(FileBean fileBean) {

        for (FileBean item:datas
                ) {
            if(item.getId()==fileBean.getId()){
                item.setStatus(0);
                item.setDown_over(1);
                item.setLength(fileBean.getLength());
                int curSpeed=fileBean.getFinished()-item.getFinished();
                item.setDown_speed(curSpeed*2);
                item.setFinished(fileBean.getLength());
                Log.w("CCC","fileBean:"+fileBean.toString());
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Sets the matching item to status 0 so its row shows the paused label; unlike the row's own
     * pause tap, it sends no intent.
     */
    public void pause(FileBean fileBean) {
        for (FileBean item:datas
                ) {
            if(item.getId()==fileBean.getId()){
                item.setStatus(0);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean isSelect) {
        for (FileBean item:datas){
            item.setChecked(isSelect);
        }
        notifyDataSetChanged();
    }

    /**
     * For each checked item, sends ACTION_PAUSE, deletes its file_down row and thread_info rows,
     * then the local file under Config.downLoadPath. Any exception stops the loop and is only
     * printed. reLoadData then rebuilds the list from the database, so rows deleted before a
     * failure disappear and the rest stay.
     */
    public void deleteChecked() {
        try {
            for (FileBean fileBean:datas
                    ) {

                if(fileBean.isChecked()) {
                    fileBean.setStatus(0);

                    Intent intent = new Intent( context, DownloadService.class );
                    intent.setAction( "ACTION_PAUSE" );
                    intent.putExtra( "FileBean", fileBean );
                    context.startService( intent );

                    new DownFileDaoImpl(context).deleteFile(fileBean.getId());
                    new ThreadDaoImpl(context).deleteThread(fileBean.getId());
                    //本地文件
                    if ( new File( Config.downLoadPath + fileBean.getFileName() ).exists() )
                        new File( Config.downLoadPath + fileBean.getFileName() ).delete();

                    Log.d("DEL",fileBean.toString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reLoadData();
    }


    /**
     * Looks up a row's child views once when the row is inflated, so binding needs no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
         ProgressBar progressBar;
         TextView textTitle,textFileSize,textDownProcess,textDownSpeed;
         LinearLayout lay_down_progress,lay_check;
         ImageView iv_check;
        public ViewHolder(View itemView) {
            super( itemView );
            progressBar = (ProgressBar) itemView.findViewById( R.id.progressBar );
            textTitle=(TextView)itemView.findViewById(R.id.textTitle);
            textFileSize=(TextView)itemView.findViewById(R.id.textFileSize);
            textDownProcess=(TextView)itemView.findViewById(R.id.textDownProcess);
            textDownSpeed=(TextView)itemView.findViewById(R.id.textDownSpeed);
            lay_down_progress=(LinearLayout) itemView.findViewById(R.id.lay_down_progress);
            lay_check=(LinearLayout)itemView.findViewById(R.id.lay_check);
            iv_check=(ImageView)itemView.findViewById(R.id.iv_check);
        }
    }


    /**
     * Receives taps on whole rows; while null, row taps are ignored.
     */
    private OnRecyclerviewItemClickListener onRecyclerviewItemClickListener = null;

    public void setOnRecyclerviewItemClickListener(OnRecyclerviewItemClickListener listener) {
        this.onRecyclerviewItemClickListener = listener;
    }
}
