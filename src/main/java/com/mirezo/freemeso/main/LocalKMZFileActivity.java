/*
 * Lists KML and KMZ files found under a folder of external storage, picked by the launching
 * intent's "type" extra. onCreate reads the type, initView wires the back button and an empty
 * adapter, and initData sets the title and label and chooses the folder. readKMZFile shows a
 * progress dialog and walks that folder on a worker thread, with getFileContent appending matches
 * to the shared list. The thread then sends message 0 to mHandler, which on the main thread sorts
 * the list newest first, gives it to the adapter and dismisses the dialog.
 */
package com.mirezo.freemeso.main;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.freemeso.adapter.LocalKMZFileAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.FileBean;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.view.LodingProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalKMZFileActivity extends BaseActivity implements View.OnClickListener {

    private int type = 0;
    private String basePath = Environment.getExternalStorageDirectory().getPath();
    private ImageView iv_back;
    private TextView tv_title;
    private LocalKMZFileAdapter adapter;
    private RecyclerView recycleView;
    private ImageView iv_empty;
    private TextView tv_label;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_kmz_file);
        // A missing extra gives 0, so by default the scan covers all of external storage.
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_label = findViewById(R.id.tv_label);
        recycleView = findViewById(R.id.recycleView);
        iv_empty = findViewById(R.id.iv_empty);

        iv_back.setOnClickListener(this);
        // The adapter starts with no data; the list arrives later through setDatas in mHandler.
        adapter = new LocalKMZFileAdapter(null, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
    }

    private void initData(){
        // A type outside 0 to 4 matches no branch, so no dialog is shown, no scan runs and the
        // list stays empty.
        if (type == 0) {
            tv_title.setText("本机");
            tv_label.setText("本机内所有KMZ文件");
            readKMZFile(basePath);
        }else if (type == 1) {
            tv_title.setText("微信");
            tv_label.setText("微信内所有KMZ文件");
            readKMZFile(basePath+"/tencent/MicroMsg/Download");
        }else if (type == 2) {
            tv_title.setText("QQ");
            tv_label.setText("QQ内所有KMZ文件");
            readKMZFile(basePath+"/tencent/QQfile_recv");
        }else if (type == 3) {
            tv_title.setText("邮箱");
            tv_label.setText("邮箱内所有KMZ文件");
            readKMZFile(basePath+"/Download");
        }else if (type == 4) {
            tv_title.setText("钉钉");
            tv_label.setText("钉钉内所有KMZ文件");
            readKMZFile(basePath+"/DingTalk");
        }
    }

    private void readKMZFile(final String path) {
        // The dialog is shown on the main thread and is dismissed only by mHandler, so the worker
        // must send message 0 on every path.
        LodingProgressDialog.show(LocalKMZFileActivity.this, false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File base=new File(path);
                // A missing folder adds nothing, and the handler then finds an empty list.
                if (base.exists()){
                    File[] files = base.listFiles();
                    getFileContent(files);
                }
                // always notify so the progress dialog gets dismissed
                mHandler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * Written by getFileContent on the worker thread and read by mHandler. The message is sent
     * after the scan finishes, so the handler sees the complete result.
     */
    List<FileBean> list = new ArrayList<>();


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // With no files, the empty image and the list keep their layout visibility, and
                // only the dialog is dismissed.
                if (list.size() > 0) {
                    iv_empty.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                    // Sorts descending by lastModified, so times 300, 100, 200 come out as 300,
                    // 200, 100.
                    Collections.sort(list, new Comparator<FileBean>() {
                        @Override
                        public int compare(FileBean o1, FileBean o2) {
                            if (o1.getTime() > o2.getTime()){
                                return -1;
                            }else if (o1.getTime() < o2.getTime()){
                                return 1;
                            }else {
                                return 0;
                            }
                        }
                    });
                    adapter.setDatas(list);
                }
                LodingProgressDialog.dismiss();
            }
        }
    };

    /**
     * Recurses depth-first into subfolders. listFiles returns null for an unreadable folder, and
     * the null check skips it.
     */
    protected void getFileContent(File[] files) {
        if (files != null) {
            for (File f:files) {
                if (f.isDirectory()) {
                    getFileContent(f.listFiles());
                }else {
                    // The suffix test is case-sensitive: "map.kmz" matches but "map.KMZ" does not.
                    if (f.getName().endsWith(".kmz") || f.getName().endsWith(".kml")) {
                        FileBean bean = new FileBean();
                        bean.setName(f.getName());
                        bean.setPath(f.getAbsolutePath());
                        bean.setTime(f.lastModified());
                        list.add(bean);
                    }
                }
            }
        }
    }
}
