/*
 * Shows one plan received in the launching intent under "model" and turns taps on its icons into
 * server requests: delete it, get share links for its KMZ and its document, download the document
 * to external storage, and open a web preview. onCreate reads the model, initView binds the views
 * and makes this activity their click listener, and initData fills the title and sets which icons
 * are enabled from the plan's status. Each action calls FreemesoServiceUtil with a ServerCallBack
 * whose parser yields either a String or a File. The String replies are parsed as JSON objects and
 * read for a single key.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.http.parser.FileParser;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.dialog.DeleteDialog;

import gdut.bsx.share2.Share2;

import java.io.File;
import java.io.IOException;

public class DesignDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_delete;
    private LinearLayout ll_file_look, ll_file_share, ll_look, ll_download, ll_share;
    /**
     * Plan shown on this screen, taken from the intent extra "model"; when it is null, initData
     * returns before touching any view.
     */
    private PlanModel model;
    private TextView tv_title, tv_look_example;
    /**
     * External-storage folder for downloaded documents; downloadDoc rebuilds the same path in a
     * local variable and uses that.
     */
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/freeMeso/file");
    private ImageView iv_eye;
    private ImageView iv_share;
    private TextView tv_ex;
    private ImageView iv_download;
    private ImageView iv_share_1;
    private ImageView iv_look;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kmz_design_detail);

        // getSerializableExtra yields null when the extra is absent, and initData checks for that
        // case.
        model = (PlanModel) getIntent().getSerializableExtra("model");
        initView();
        initData();
    }

    private void initData() {
        // With no model, the title keeps its layout text and the icons keep their layout enabled
        // state.
        if (model == null) {
            return;
        }
        tv_title.setText(model.getName());
        iv_eye.setEnabled(true);
        // Status 0 disables the share, download and preview icons. Any other value enables them,
        // including the -1 that a failed delete stores. iv_eye is enabled in every case.
        if (model.getStatus() == 0) {
            iv_share.setEnabled(false);
            iv_download.setEnabled(false);
            iv_share_1.setEnabled(false);
            iv_look.setEnabled(false);
        } else {
            iv_share.setEnabled(true);
            iv_download.setEnabled(true);
            iv_share_1.setEnabled(true);
            iv_look.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look_example://查看例子

                // Shows a toast only when the plan has no template URL.
                if (StringUtil.isNull(model.getTemplate_url())) {
                    ToastUtil.showToast("暂无模板");
                }
                break;
            case R.id.tv_delete:
                DeleteDialog deleteDialog = new DeleteDialog(this, "删除此文件");
                deleteDialog.show();
                deleteDialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        // On a successful server delete, the local row is removed by id and the
                        // screen closes.
                        FreemesoServiceUtil.DeleteKMZ(DesignDetailActivity.this, model.getId(), new ServerCallBack<Object>(DesignDetailActivity.this, new GatewayModelParser(Object.class)) {
                            @Override
                            public void onSuccess(int resultType, Object t) {
                                super.onSuccess(resultType, t);
                                PlanModel.deleteByid(model.getId());
                                ToastUtil.showToast("删除成功");
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                // On failure the local row is kept but saved with status -1. The
                                // user sees the same toast and the screen closes as it does on
                                // success.
                                model.setStatus(-1);
                                PlanModel.updataStatus(model);
                                ToastUtil.showToast("删除成功");
                                finish();
                            }
                        });
                    }
                });

                break;
            case R.id.iv_eye:
                // Hands the plan's local file path and id to MainActivity as the extras "path" and
                // "id".
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("path", model.getLocal_url());
                intent.putExtra("id", model.getId());
                startActivity(intent);
                break;
            case R.id.iv_share:
                shareKmz();
                break;
            case R.id.iv_download:
                downloadDoc();
                break;
            case R.id.iv_share_1:
                shareDoc();
                break;
            case R.id.iv_look:
                lookDoc();
                break;

            default:

                break;
        }
    }


    /**
     * Asks the server for the KMZ share link. A non-empty reply is parsed as a JSON object, and
     * its "shareUrl" value goes to the system share sheet as plain text. An empty reply shares
     * nothing.
     */
    private void shareKmz() {
        FreemesoServiceUtil.getPlanKMZShareUrl(this, model.getId(), new ServerCallBack<String>(this, new GatewayModelParser(String.class)) {
            @Override
            public void onSuccess(int resultType, String t) {
                super.onSuccess(resultType, t);
                if (StringUtil.notNull(t)) {
                    String shareUrl = JSON.parseObject(t).getString("shareUrl");
                    Share2.Builder builder = new Share2.Builder(DesignDetailActivity.this)
                            .setContentType("text/plain")
                            .setTextContent(shareUrl);
                    builder.build().shareBySystem();
                }
            }
        });
    }

    /**
     * Same flow as shareKmz, except the server request asks for the document's share link.
     */
    private void shareDoc() {
        FreemesoServiceUtil.getPlanDocShareUrl(this, model.getId(), new ServerCallBack<String>(this, new GatewayModelParser(String.class)) {
            @Override
            public void onSuccess(int resultType, String t) {
                super.onSuccess(resultType, t);
                if (StringUtil.notNull(t)) {
                    String shareUrl = JSON.parseObject(t).getString("shareUrl");
                    Share2.Builder builder = new Share2.Builder(DesignDetailActivity.this)
                            .setContentType("text/plain")
                            .setTextContent(shareUrl);
                    builder.build().shareBySystem();
                }
            }
        });
    }


    /**
     * Prepares the target file before the request is made. The folder is created if missing, and
     * an empty file named after the plan id is created if absent. If createNewFile throws, a toast
     * is shown, yet the request still goes ahead with that file.
     */
    private void downloadDoc() {
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/freeMeso/file");
        if (!fileDir.exists()) {
            fileDir.mkdirs();//创建目录
        }
        // Example: a plan id of "42" gives <external storage>/freeMeso/file/42.docx.
        File file = new File(fileDir, model.getId() + ".docx");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                ToastUtil.showToast("下载文件创建失败！");
                e.printStackTrace();
            }
        }
        // The FileParser is built with the prepared file, and success is reported only by a toast.
        FreemesoServiceUtil.getDownLoadKMZDoc(this, model.getId(), new ServerCallBack<File>(this, new FileParser(file)) {
            @Override
            public void onSuccess(int resultType, File t) {
                super.onSuccess(resultType, t);
                ToastUtil.showToast("下载文件成功！");
            }
        });
    }

    /**
     * Fetches a preview URL from the "previewUrl" key of the JSON reply. It then opens
     * WebViewActivity with that URL and a title made of the plan name plus a fixed suffix. An
     * empty reply opens nothing.
     */
    private void lookDoc() {
        FreemesoServiceUtil.getPlanDocLookUrl(this, model.getId(), new ServerCallBack<String>(this, new GatewayModelParser(String.class)) {
            @Override
            public void onSuccess(int resultType, String t) {
                super.onSuccess(resultType, t);
                if (StringUtil.notNull(t)) {
                    String previewUrl = JSON.parseObject(t).getString("previewUrl");
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", previewUrl);
                    intent.putExtra("title", model.getName() + "文档预览");
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * The ll_ containers are looked up but get no click listener. tv_ex does get one, but onClick
     * has no case for its id, so its taps reach the default branch.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_delete = findViewById(R.id.tv_delete);
        tv_title = findViewById(R.id.tv_title);
        ll_file_look = findViewById(R.id.ll_file_look);
        ll_file_share = findViewById(R.id.ll_file_share);
        tv_look_example = findViewById(R.id.tv_look_example);
        ll_look = findViewById(R.id.ll_look);
        ll_download = findViewById(R.id.ll_download);
        ll_share = findViewById(R.id.ll_share);
        iv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_look_example.setOnClickListener(this);
        iv_eye = findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        tv_ex = findViewById(R.id.tv_ex);
        tv_ex.setOnClickListener(this);
        iv_download = findViewById(R.id.iv_download);
        iv_download.setOnClickListener(this);
        iv_share_1 = findViewById(R.id.iv_share_1);
        iv_share_1.setOnClickListener(this);
        iv_look = findViewById(R.id.iv_look);
        iv_look.setOnClickListener(this);
    }
}
