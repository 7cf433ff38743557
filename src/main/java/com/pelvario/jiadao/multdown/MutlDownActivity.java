/*
 * Lists downloaded files in a RecyclerView and lets the user play finished ones, or select and
 * delete entries in an edit mode. The static addDownFile stores a new record and starts
 * DownloadService with it. EventMessage events arriving through EventBus on the main thread update
 * the adapter's progress, pause and completion state. Registration in onCreate and unregistration
 * in onDestroy bound when those events are delivered. initView must run before initData, which
 * attaches the adapter to the recycler view that initView found.
 */
package com.pelvario.jiadao.multdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.multdown.bean.FileBean;
import com.pelvario.jiadao.multdown.db.impl.DownFileDaoImpl;
import com.pelvario.jiadao.player.PlayActivity;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.ToastUtils;
import com.pelvario.jiadao.util.Util;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MutlDownActivity extends AppCompatActivity implements View.OnClickListener {
    public String TAG = MutlDownActivity.class.getName();
    private RecyclerViewListAdapter adaper;
    private RecyclerView recyclerview;
    private TemplateTitle actionBar;
    private TextView text_select;
    private TextView text_delete;
    private LinearLayout lay_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multdown);
        // Must be paired with the unregister in onDestroy, so the bus does not keep referencing a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // initView finds recyclerview, which initData then gives its adapter.
        initView();
        initData();
    }

    public static void navToDown(Context context){
        Intent intent = new Intent(context,MutlDownActivity.class);
        context.startActivity(intent);
    }

    /**
     * The record is inserted before the service starts, and the same FileBean is sent to
     * DownloadService under the "FileBean" extra with the "ACTION_START" action.
     */
    public static void addDownFile(Context context,String url,String title){
        // The local file name is not derived from the title: it is Util.getRandom(10) followed by
        // the extension that Util.getFileExtByUrl takes from the url.
        String fileName = Util.getRandom(10)+ Util.getFileExtByUrl(url);
        FileBean fileBean = new FileBean(url, fileName,title,0);

        new DownFileDaoImpl(context).insertFile(fileBean);
        Intent intent  =  new Intent(context, DownloadService. class );
        intent.setAction("ACTION_START");
        intent.putExtra("FileBean" ,  fileBean);
        context.startService(intent);
    }

    private void initView() {
        text_select = (TextView) findViewById(R.id.text_select);
        text_delete = (TextView) findViewById(R.id.text_delete);
        lay_edit = (LinearLayout) findViewById(R.id.lay_edit);
        text_select.setOnClickListener(this);
        text_delete.setOnClickListener(this);

        actionBar = (TemplateTitle) findViewById(R.id.action_bar);
        // The title bar's more-text action toggles edit mode.
        actionBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEditModel();
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        //添加分割线
        recyclerview.addItemDecoration(new DividerItemDecoration(this ,
                DividerItemDecoration.VERTICAL));

    }

    /**
     * Flips the adapter's edit mode and shows the select/delete bar only while it is on; it needs
     * the adapter that initData creates.
     */
    public void changeEditModel(){

        adaper.setEditModel(!adaper.isEditModel());
        lay_edit.setVisibility(adaper.isEditModel()?View.VISIBLE:View.GONE);
    }

    private void initData() {
        adaper = new RecyclerViewListAdapter(this);
        recyclerview.setAdapter(adaper);

        adaper.setOnRecyclerviewItemClickListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // position indexes the adapter's current data list.
                FileBean fileBean = adaper.getDatas().get(position);
                // Only finished downloads (down_over 1) respond to a tap; other rows are ignored.
                if(fileBean.getDown_over()==1){
                    // The path is Config.downLoadPath concatenated with the file name, with no
                    // separator added.
                    File file = new File(Config.downLoadPath+fileBean.getFileName());
                    if(file.exists()){
                        // Passes the tapped view, the full path and the title to the player.
                        PlayActivity.navToPlay(MutlDownActivity.this,v,Config.downLoadPath+fileBean.getFileName(),fileBean.getTitle());
                    }else {
                        ToastUtils.showToast(MutlDownActivity.this,"文件不存在");
                    }
                }
            }
        });
    }


    /**
     * 接收下载文件操作
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventMessage eventMessage){
        // Types 2, 3 and 4 each carry a FileBean to hand to the adapter; any other type is
        // ignored.
        switch (eventMessage.getType()) {
            case 2://完成
                FileBean fileBean =  (FileBean) eventMessage.getObject();
                adaper.updateDownOver(fileBean);
                Toast.makeText(this, fileBean.getFileName()+"已下载完成" , Toast.LENGTH_SHORT ).show();
                break;
            case 3://进度
                FileBean progressBean =  (FileBean) eventMessage.getObject();
                adaper.updateProgress(progressBean);
                break;
            case 4://暂停
                FileBean pausedBean =  (FileBean) eventMessage.getObject();
                adaper.pause(pausedBean);
                break;

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_select:
                // The label itself holds the selection state: while it reads "全选", a tap selects
                // all and switches the label to the cancel text.
                if(text_select.getText().equals("全选")){
                    text_select.setText("取消全选");
                    adaper.selectAll(true);
                }else {
                    text_select.setText("全选");
                    adaper.selectAll(false);
                }
                break;
            case R.id.text_delete:
                // Deleting the checked entries is followed by a toggle of edit mode, which leaves
                // edit mode because the delete bar is only visible inside it.
                adaper.deleteChecked();
                changeEditModel();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
