/*
 * Lets the user choose where to find a KMZ or KML plan file. Most entries open
 * LocalKMZFileActivity with an integer "type" extra from 0 to 4, while the ll_phone entry opens
 * the system content picker instead. A file picked there comes back through onActivityResult under
 * request code 0x10, is turned into a filesystem path and uploaded with
 * FreemesoServiceUtil.uploadKMZ. After a successful upload, the returned plan is stored as a
 * PlanModel row and MainActivity is started with its local path and id, and then this screen
 * closes.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.bean.ReceivePlanBean;
import com.mirezo.freemeso.db.PlanModel;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelParser;
import com.mirezo.freemeso.util.FileUri;
import com.mirezo.freemeso.util.StatusBarUtils;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;

import java.io.File;

public class SearchLocalKMZFileActivity extends BaseActivity implements View.OnClickListener {
  /**
   * View references filled by initView. The activity itself is the click listener for every one of
   * them, so onClick tells them apart by view id.
   */
  private ImageView     iv_back;
  private TextView      tv_search;
  private LinearLayout  ll_wechat;
  private LinearLayout  ll_qq;
  private LinearLayout  ll_emall;
  private LinearLayout  ll_search;
  private LinearLayout  ll_phone;
  private LinearLayout  ll_dingding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setWindowStatusBarColor(this, R.color.blue);
    StatusBarUtils.setLightStatusBar(this, false);
    // initView must run after setContentView, because findViewById only resolves views in the
    // inflated layout.
    setContentView(R.layout.activity_search_local_kmz_file);
    initView();
  }

  @Override public void onClick(View v) {
    // One intent is built up front and reused by each branch that opens LocalKMZFileActivity, with
    // only the "type" extra differing; the iv_back and ll_phone branches leave it unused.
    Intent mIntent = new Intent(this, LocalKMZFileActivity.class);
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.ll_dingding:
        mIntent.putExtra("type", 4);
        startActivity(mIntent);
        break;
      case R.id.ll_emall:
        mIntent.putExtra("type", 3);
        startActivity(mIntent);

        break;
      case R.id.ll_phone:
        // Two types are listed, so on KitKat and later the picker type becomes the wildcard and
        // EXTRA_MIME_TYPES narrows the choice to these two, since setType takes only one type.
        String[] extension = new String[]{"application/vnd.google-earth.kml+xml","application/vnd.google-earth.kmz"};
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          if (extension.length == 1) {
            getAlbum.setType(extension[0]);
          } else {
            getAlbum.setType("*/*");
          }
          if (extension.length > 0) {
            getAlbum.putExtra(Intent.EXTRA_MIME_TYPES, extension);
          }
        } else {
          String s = "";
          for (String ext : extension) {
            s += (ext + "|");
          }
          getAlbum.setType(s.substring(0, s.length() - 1));
        }
        // onActivityResult matches 0x10 to recognise the result of this pick.
        startActivityForResult(getAlbum, 0x10);
        break;
      case R.id.ll_qq:
        mIntent.putExtra("type", 2);
        startActivity(mIntent);
        break;
      case R.id.ll_search:
        mIntent.putExtra("type", 0);
        startActivity(mIntent);
        break;
      case R.id.ll_wechat:
        mIntent.putExtra("type", 1);
        startActivity(mIntent);
        break;
      case R.id.tv_search:
        mIntent.putExtra("type", 0);
        startActivity(mIntent);
      default:
        break;
    }
  }

  private void initView() {
    iv_back      = findViewById(R.id.iv_back);
    tv_search    = findViewById(R.id.tv_search);
    ll_wechat    = findViewById(R.id.ll_wechat);
    ll_qq        = findViewById(R.id.ll_qq);
    ll_emall     = findViewById(R.id.ll_emall);
    ll_search    = findViewById(R.id.ll_search);
    ll_phone     = findViewById(R.id.ll_phone);
    ll_dingding  = findViewById(R.id.ll_dingding);

    iv_back.setOnClickListener(this);
    tv_search.setOnClickListener(this);
    ll_wechat.setOnClickListener(this);
    ll_qq.setOnClickListener(this);
    ll_emall.setOnClickListener(this);
    ll_search.setOnClickListener(this);
    ll_phone.setOnClickListener(this);
    ll_dingding.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and other request codes fall through untouched, and a null data intent is
    // skipped as well.
    if (requestCode == 0x10 && resultCode == RESULT_OK) {
      if (data != null) {
        String filePathFromURI1 = FileUri.getFilePathFromURI1(this, data.getData());
        // When the content URI cannot be resolved to a path, a toast is shown and nothing is
        // uploaded.
        if(StringUtil.isNull(filePathFromURI1)){
          ToastUtil.showToast("获取失败");
          return;
        }
        final File file = new File(filePathFromURI1);
        // The file is uploaded under its own name, and the reply is parsed into a ReceivePlanBean
        // before onSuccess runs.
        FreemesoServiceUtil.uploadKMZ(this, file.getName(), file,
            new ServerCallBack<ReceivePlanBean>(this, new GatewayModelParser<ReceivePlanBean>(ReceivePlanBean.class)) {
              @Override public void onSuccess(int code, ReceivePlanBean objectBean) {
                super.onSuccess(code, objectBean);
                // The server id and word URL are turned into text with + "", so a null word URL is
                // stored as the string "null". Status 1 is saved together with the local path, so
                // the row points at the device copy as well as the server URL.
                PlanModel planModel = new PlanModel();
                planModel.setId(objectBean.getId() + "");
                planModel.setName(objectBean.getName());
                planModel.setLocal_url(file.getPath());
                planModel.setKmz_url(objectBean.getFileUrl());
                planModel.setStatus(1);
                planModel.setWord_url(objectBean.getWordUrl() + "");
                PlanModel.insert(planModel);
                ToastUtil.showToast("导入成功！");
                // MainActivity gets the stored local path and id, and finish then takes this
                // screen off the back stack.
                Intent mIntent = new Intent(mContext, MainActivity.class);
                mIntent.putExtra("path", planModel.getLocal_url());
                mIntent.putExtra("id", planModel.getId());
                startActivity(mIntent);
                finish();
              }
            });
      }
    }
  }
}
