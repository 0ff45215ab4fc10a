/*
 * Lists file names and, on a tap, opens the chosen file as a PDF in another app, downloading it
 * first when needed. Files live under freeMeso/file in external storage. A tap goes to getFile,
 * which either opens the local copy or fetches the file through FreemesoServiceUtil and opens it
 * once the download succeeds. The context held by BaseDialog must be an Activity, because it is
 * cast to one for the server callback.
 */
package com.mirezo.freemeso.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirezo.freemeso.adapter.FileListAdapter;
import com.mirezo.freemeso.http.callback.ServerCallBack;
import com.mirezo.freemeso.http.parser.FileParser;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 *
 * desc   : 文件列表
 */
public class FileListDialog extends BaseDialog{

    private Callback mCallback;
    private ListView listView;
    private List<String> list;
    /**
     * Fixed download directory, created on demand by getFile.
     */
    private File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/freeMeso/file");

    public FileListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FileListDialog(Context context, List<String> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getContentId() {
        return R.layout.dialog_file_list;
    }

    @Override
    public void initView() {

        listView = findViewById(R.id.list);
        listView.setAdapter(new FileListAdapter(mContext.get() ,  android.R.layout.simple_list_item_1,
                android.R.id.text1 ,  list ));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The names come from the list passed to the constructor. The themeResId
                // constructor leaves that list null.
                getFile(list.get(position));
            }
        });
    }

    /**
     * 获取文件
     * @param fileName
     */
    private void getFile(String fileName) {

        // mkdirs also creates any missing parent directories. Its result is not checked.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File file = new File(fileDir, fileName);
        // A file already at this name is opened without a download, unless it is the empty
        // placeholder that a failed download left.
        if(!file.exists() || file.length() == 0){
            try {
                // The file handed to FileParser is created empty first. If creation fails, a toast
                // is shown but the download still runs.
                file.createNewFile();
            } catch (IOException e) {
                ToastUtil.showToast("下载文件创建失败！");
                e.printStackTrace();
            }

            FreemesoServiceUtil.specificationbyFileName(mContext.get(), fileName, new ServerCallBack<File>((Activity) mContext.get(),new FileParser(file)){
                @Override
                public void onSuccess(int statusCode, File entry) {
                    // The dialog is dismissed before the viewer is launched, and the File returned
                    // by the parser is what gets opened.
                    super.onSuccess(statusCode, entry);
                    FileListDialog.this.dismiss();
                    openPDFFile(entry);
                }
            });
        }else{
            openPDFFile(file);
            dismiss();
        }
    }

    /**
     * 开启系统程序打开文件
     * @param file
     */
    private void openPDFFile(File file) {
        // 开启文件并获取文件的Intent
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.addCategory(Intent.CATEGORY_DEFAULT);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = Uri.fromFile(file);
            try {
                // The grant is made to the app's own package. Any failure here is ignored.
                mContext.get().grantUriPermission("com.mirezo.freemeso.logistics", data, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
            }
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }else{
            data = Uri.fromFile(file);
        }
        target.setDataAndType(data, "application/pdf");
        // NEW_TASK allows the viewer to be started from a context that is not an Activity.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can show PDFs, the exception is swallowed and nothing opens.
            mContext.get().startActivity(target); // 启动Intent
        } catch (Exception e) {
        }

    }

    public void setonStartCallback(Callback cb) {
        this.mCallback = cb;
    }

    public interface Callback {
        void onStart(String password, String info);
    }

    }
