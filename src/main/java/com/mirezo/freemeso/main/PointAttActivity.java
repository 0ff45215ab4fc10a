/*
 * Edits one survey point of the current project: its label, type, sub-part check boxes, size,
 * description, photos, audio recordings and a list of obstacles picked from a three-level
 * dictionary. Started with a "pid" extra, it loads that point and its files from the database;
 * started without one, it builds a new point from the "lon", "lat" and "alt" extras and stores an
 * optional first photo from "path". Photos, obstacle picks and deletions are written to the
 * database as they happen, while the point's own fields are written only when save is tapped. Save
 * and delete hand MainActivity result codes 32, 64 or 48, both as the activity result and in an
 * intent that starts it, and may move the owning project's status back to done.
 */
package com.mirezo.freemeso.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mirezo.freemeso.MainActivity;
import com.mirezo.freemeso.adapter.PointAttPhotoAdapter;
import com.mirezo.freemeso.adapter.RecordAdapter;
import com.mirezo.freemeso.adapter.SlideAdapter1;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.BaseObstacleModel;
import com.mirezo.freemeso.db.PointObstacleModel;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.util.Utilities;
import com.mirezo.freemeso.view.LodingProgressDialog;
import com.mirezo.freemeso.view.dialog.DeleteDialog;
import com.mirezo.freemeso.view.dialog.RecorderDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.sqlite.util.StringUtils;

public class PointAttActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_lon;
    private TextView tv_lat;
    private TextView tv_alt;
    private EditText et_width;
    private EditText et_height;
    private EditText et_msg;
    private EditText et_lable;
    private RecyclerView recycleView_photo;
    private TextView tv_record;
    private PointAttPhotoAdapter attPhotoAdapter;
    private List<ProjectPointFileModel> mListPhotos = new ArrayList<ProjectPointFileModel>();
    private TextView tv_save;
    private ListView list_record;
    private SwipeMenuListView recycleView_label;
    private ImageView iv_back;
    private TextView tv_add;
    private TextView tv_delete;
    private ProjectPointModel projectPointModel;
    SwipeMenuCreator creator;
    private RecordAdapter recordAdapter;
    private SlideAdapter1 attTypeAdapter;
    /**
     * True until initData loads an existing point by "pid". Save, delete and the project-status
     * handling all branch on it, so it must be set before any click is handled.
     */
    private boolean isNewPoint = true;
    /**
     * The width and height rows and their dividers are shown only for type 2, in both initData and
     * the type picker.
     */
    private View v_width, v_height;
    private LinearLayout ll_height, ll_width, ll_type_child;
    private EditText et_type;
    private TextView tv_type_child;
    private CheckBox cb_1, cb_2, cb_3, cb_4;

    /**
     * Point types in picker order: a stored type code is the list position plus one, so the first
     * entry is type 1 and the third is type 3.
     */
    private List<String> mlabels1 = Arrays.asList("路勘点", "高速口", "道路分界点");
    private List<String> mlabels = Arrays.asList("机舱", "叶轮", "叶片", "发电机");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData fills adapters and widgets that
        // initView creates, and savePic needs the photo adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_att);
        initView();
        initData();
    }

    private void initData() {
        // A non-empty "pid" means an existing point is being opened; otherwise a new point is
        // built from the coordinate extras.
        String pid = getIntent().getStringExtra("pid");
        // Coordinates start at 0 and are overwritten from the stored model or the intent, then
        // shown once at the end of the method.
        double lon = 0;
        double lat = 0;
        double alt = 0;
        if (StringUtil.notNull(pid)) {
            Vector<ProjectPointModel> models = ProjectPointModel.quearyAllByID(pid);
            // Exactly one match is required; zero or several matches close the screen at the else
            // branch below.
            if (models.size() == 1) {
                isNewPoint = false;
                projectPointModel = models.get(0);
                lon = projectPointModel.getLon();
                lat = projectPointModel.getLat();
                alt = projectPointModel.getAlt();
                et_lable.setText(projectPointModel.getLabel());
                et_height.setText(projectPointModel.getHeight() + "");
                et_width.setText(projectPointModel.getWidth() + "");
                // The stored type is 1-based and the list is 0-based, so type 2 shows the second
                // label; a type outside 1 to 3 makes get throw IndexOutOfBoundsException.
                et_type.setText(mlabels1.get(projectPointModel.getType() - 1));
                // Same visibility rule as the type picker, where zero-based option 1 equals stored
                // type 2.
                if (projectPointModel.getType() == 2) {
                    v_width.setVisibility(View.VISIBLE);
                    v_height.setVisibility(View.VISIBLE);
                    ll_height.setVisibility(View.VISIBLE);
                    ll_width.setVisibility(View.VISIBLE);
                } else {
                    v_width.setVisibility(View.GONE);
                    v_height.setVisibility(View.GONE);
                    ll_height.setVisibility(View.GONE);
                    ll_width.setVisibility(View.GONE);
                }
                // Any type other than 1 shows the sub-part check boxes and hides the obstacle area
                // and obstacle list; type 1 does the reverse.
                if(projectPointModel.getType()!=1){
                    ll_type_child.setVisibility(View.VISIBLE);
                    tv_type_child.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_zhaw).setVisibility(View.GONE);
                    findViewById(R.id.recycleView_label).setVisibility(View.GONE);
                }else{
                    tv_type_child.setVisibility(View.GONE);
                    ll_type_child.setVisibility(View.GONE);
                    findViewById(R.id.ll_zhaw).setVisibility(View.VISIBLE);
                    findViewById(R.id.recycleView_label).setVisibility(View.VISIBLE);
                }
                // Sub-part codes are stored joined with ";" by the save branch, for example "1;3"
                // checks the first and third boxes; unknown codes are ignored.
                if(StringUtil.notNull(projectPointModel.getSubpartTypes())){
                    String[] spts= projectPointModel.getSubpartTypes().split(";");
                    for (String spt : spts) {
                        if("1".equals(spt)){
                            cb_1.setChecked(true);
                        }
                        if("2".equals(spt)){
                            cb_2.setChecked(true);
                        }
                        if("3".equals(spt)){
                            cb_3.setChecked(true);
                        }
                        if("4".equals(spt)){
                            cb_4.setChecked(true);
                        }
                    }
                }
                et_msg.setText(projectPointModel.getDesc());
                // 照片
                Vector<ProjectPointFileModel> projectPointFileModels =
                        ProjectPointFileModel.quearyAllByTypeAndPId(0, pid);
                // The loaded photos are appended to the same list the photo adapter was built
                // with, then handed back to it to redraw.
                mListPhotos.addAll(projectPointFileModels);
                attPhotoAdapter.setDatas(mListPhotos);
                // 录音
                Vector<ProjectPointFileModel> fileModels =
                        ProjectPointFileModel.quearyAllByTypeAndPId(1, pid);
                recordAdapter.setmDatas(fileModels);
                Vector<ProjectModel> projects = ProjectModel.selectByID(projectPointModel.getProject_id());
                if(projects!=null&&projects.size()==1){
                    // A project in the CURRENT_PROJECT_STATUS_RIGHT state makes the point
                    // read-only: the obstacle list, photos, label, recorder and description are
                    // disabled and the save button is hidden.
                    if(projects.get(0).getStatus()== ConstantValues.CURRENT_PROJECT_STATUS_RIGHT){
                        recycleView_label.setEnabled(false);
                        recycleView_photo.setEnabled(false);
                        et_lable.setEnabled(false);
                        tv_record.setEnabled(false);
                        et_msg.setEnabled(false);
                        tv_save.setVisibility(View.GONE);
                    }
                }
                // 障碍物
                Vector<PointObstacleModel> obstacleModels = PointObstacleModel.quearyAllByPointID(pid);
                attTypeAdapter.setmList(obstacleModels);
            } else {
                // Nothing to edit, so the screen closes without showing data.
                finish();
            }
        } else {
            // Missing extras default to 0, and the values are narrowed to float when stored on the
            // model.
            lon = getIntent().getDoubleExtra("lon", 0);
            lat = getIntent().getDoubleExtra("lat", 0);
            alt = getIntent().getDoubleExtra("alt", 0);
            String path = getIntent().getStringExtra("path");
            projectPointModel = new ProjectPointModel();
            // A new point always belongs to the project held in ConstantValues.CURRENT_PROJECT_ID.
            projectPointModel.setProject_id(ConstantValues.CURRENT_PROJECT_ID);
            projectPointModel.setAlt((float) alt);
            projectPointModel.setLat((float) lat);
            projectPointModel.setLon((float) lon);
            Vector<ProjectPointModel> points =
                    ProjectPointModel.quearyAllByProjectID1(ConstantValues.CURRENT_PROJECT_ID);
            // The default label numbers the new point after the existing ones: with 4 points
            // already in the project it ends in 5, and with none it ends in 1.
            int number = 0;
            if (points != null && points.size() != 0) {
                number = points.size();
            }
            et_lable.setText("路障点" + (number ==0? "1" : ""+(number + 1)));
            et_type.setText(mlabels1.get(0));
            isNewPoint = true;
            // Stores the photo passed with the starting intent, if any, under the new model's id;
            // the photo is written before the point itself is saved.
            savePic(path);
        }
        // Altitude shows two decimals, for example 1234.5 becomes "1234.50"; longitude and
        // latitude are formatted by Utilities.DDtoDMS.
        DecimalFormat dft = new DecimalFormat("#0.00");
        tv_alt.setText("海拔：" + dft.format(alt) + "米");
        tv_lon.setText("经度：" + Utilities.DDtoDMS(lon));
        tv_lat.setText("纬度：" + Utilities.DDtoDMS(lat));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String path = intent.getStringExtra("path");
            savePic(path);
        }
    }

    /**
     * Binds every view, registers this activity as click listener and builds the three adapters:
     * obstacles in a swipe list, photos in a four-column grid and recordings in a plain list.
     */
    private void initView() {
        tv_type_child=findViewById(R.id.tv_type_child);
        v_width = findViewById(R.id.v_width);
        v_height = findViewById(R.id.v_height);
        ll_height = findViewById(R.id.ll_height);
        ll_width = findViewById(R.id.ll_width);
        iv_back = findViewById(R.id.iv_back);
        tv_delete = findViewById(R.id.tv_delete);
        recycleView_label = findViewById(R.id.recycleView_label);
        tv_lon = findViewById(R.id.tv_lon);
        tv_lat = findViewById(R.id.tv_lat);
        tv_alt = findViewById(R.id.tv_alt);
        recycleView_photo = findViewById(R.id.recycleView_photo);
        tv_record = findViewById(R.id.tv_record);
        list_record = findViewById(R.id.list_record);
        et_msg = findViewById(R.id.et_msg);
        tv_save = findViewById(R.id.tv_save);
        tv_add = findViewById(R.id.tv_add);
        tv_delete.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        attTypeAdapter = new SlideAdapter1(this);
        recycleView_label.setAdapter(attTypeAdapter);
        creatSwipeMenu();
        attPhotoAdapter = new PointAttPhotoAdapter(mListPhotos, this);
        recycleView_photo.setAdapter(attPhotoAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recycleView_photo.setLayoutManager(manager);
        // Long press deletes a photo after confirmation; a tap opens the drawing screen on that
        // photo.
        attPhotoAdapter.setOnItemPointClick(new PointAttPhotoAdapter.OnItemPointClick() {
            @Override
            public void onLongClick(final ProjectPointFileModel model) {
                DeleteDialog dialog = new DeleteDialog(mContext,
                        "删除该照片",model.getPath());
                dialog.show();
                dialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        // The photo leaves the on-screen list first, then its file row is deleted
                        // from the database by path.
                        attPhotoAdapter.getDatas().remove(model);
                        attPhotoAdapter.notifyDataSetChanged();
                        ProjectPointFileModel.deleteByPath(model.getPath());
                    }
                });
            }

            @Override
            public void onClick(ProjectPointFileModel model) {
                // Every current photo path is passed along with the tapped one, so the drawing
                // screen receives the whole set in grid order.
                ArrayList<String> list = new ArrayList<>();
                for (ProjectPointFileModel item : attPhotoAdapter.getDatas()) {
                    list.add(item.getPath());
                }
                Intent intent = new Intent(mContext, DrawPictureActivity.class);
                intent.putExtra("path", model.getPath());
                intent.putStringArrayListExtra("paths", list);
                startActivity(intent);
            }
        });
        et_lable = findViewById(R.id.et_lable);
        // Starts with no recordings; initData or the recorder dismiss listener supplies them.
        recordAdapter = new RecordAdapter(this, null);
        list_record.setAdapter(recordAdapter);
        recordAdapter.setOnLongClickLister(new RecordAdapter.OnLongClickLister() {
            @Override
            public void onLongClick(final ProjectPointFileModel model) {
                DeleteDialog dialog = new DeleteDialog(PointAttActivity.this, "删除该条录音信息",
                        null, model.getPath());
                dialog.show();
                dialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        // Recording deletion removes the database row by path, then drops the item
                        // from the adapter so the list matches the database.
                        ProjectPointFileModel.deleteByPath(model.getPath());
                        recordAdapter.getmDatas().remove(model);
                        recordAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        et_type = findViewById(R.id.et_type);
        et_type.setOnClickListener(this);
        et_width = findViewById(R.id.et_width);
        et_height = findViewById(R.id.et_height);
        ll_type_child = findViewById(R.id.ll_type_child);
        // Each sub-part box is read only when save is tapped; checking one writes nothing by
        // itself.
        cb_1 = findViewById(R.id.cb_1);
        cb_1.setOnClickListener(this);
        cb_2 = findViewById(R.id.cb_2);
        cb_2.setOnClickListener(this);
        cb_3 = findViewById(R.id.cb_3);
        cb_3.setOnClickListener(this);
        cb_4 = findViewById(R.id.cb_4);
        cb_4.setOnClickListener(this);
    }

    /**
     * Gives every obstacle row a single red "删除" swipe button 90 dp wide, so menu index 0 is
     * always delete.
     */
    private void creatSwipeMenu() {
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(Utilities.dip2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        recycleView_label.setMenuCreator(creator);
        // set item click listener
        recycleView_label.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row position indexes the obstacle adapter directly.
                PointObstacleModel model = attTypeAdapter.getItem(position);
                switch (index) {
                    case 0:
                        // Deletes the obstacle row from the database, then from the adapter so it
                        // disappears at once.
                        PointObstacleModel.delete(model);
                        attTypeAdapter.remove(model);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles every registered view: type picker, back, add obstacle, delete point, record,
        // save; the check boxes fall through with no case.
        switch (v.getId()) {
            case R.id.et_type:
                // One-level picker over the point types; option indexes are 0-based, so option 1
                // matches stored type 2 in the visibility rules below.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Only the text is updated here; the type code is worked out from this
                        // text when save is tapped.
                        et_type.setText(mlabels1.get(options1));
                        if (options1 == 1) {
                            v_width.setVisibility(View.VISIBLE);
                            v_height.setVisibility(View.VISIBLE);
                            ll_height.setVisibility(View.VISIBLE);
                            ll_width.setVisibility(View.VISIBLE);
                        } else {
                            v_width.setVisibility(View.GONE);
                            v_height.setVisibility(View.GONE);
                            ll_height.setVisibility(View.GONE);
                            ll_width.setVisibility(View.GONE);
                        }
                        if(options1!=0){
                            ll_type_child.setVisibility(View.VISIBLE);
                            tv_type_child.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_zhaw).setVisibility(View.GONE);
                            findViewById(R.id.recycleView_label).setVisibility(View.GONE);
                        }else{
                            ll_type_child.setVisibility(View.GONE);
                            tv_type_child.setVisibility(View.GONE);
                            findViewById(R.id.ll_zhaw).setVisibility(View.VISIBLE);
                            findViewById(R.id.recycleView_label).setVisibility(View.VISIBLE);
                        }
                    }
                }).setTitleText("选择").setContentTextSize(14).setDividerColor(Color.GRAY)
                        .setSelectOptions(0, 0).setBgColor(Color.WHITE).setTitleBgColor(Color.WHITE).setTitleColor(0xff333333)
                        .setCancelColor(0xff333333).setSubmitColor(0xff333333).setTextColorCenter(0xff333333)
                        .isCenterLabel(false).setBackgroundId(0x66000000)
                        .setLinkage(true).build();
                pvOptions.setPicker(mlabels1);
                pvOptions.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // The obstacle dictionary is loaded once on a worker thread; later taps reuse the
                // cached vectors and open the picker directly.
                if (fristBeans == null || fristBeans.size() == 0) {
                    selectDate();
                } else {
                    showZHAWSelect();
                }
                break;
            case R.id.tv_delete:
                // Deleting the whole point asks for confirmation first.
                DeleteDialog dialog = new DeleteDialog(this, "删除该点所有信息");
                dialog.show();
                dialog.setonStartCallback(new DeleteDialog.Callback() {
                    @Override
                    public void onDelete() {
                        // If the owning project is in the upload state it moves back to done
                        // before the point is deleted.
                        Vector<ProjectModel> projects = ProjectModel.quearyByID(projectPointModel.getProject_id());
                        if(projects!=null&&projects.size()==1){
                            if(projects.get(0).getStatus()==ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD){
                                projects.get(0).setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DONE);
                                ProjectModel.update(projects.get(0));
                            }
                        }
                        // Only the point row is deleted here by id.
                        ProjectPointModel.deleteByID(projectPointModel.getId());
                        // Only an existing point reports its deletion: MainActivity gets the point
                        // id and code 48, both as the result and as a started intent.
                        if (!isNewPoint) {
                                    Intent intent = new Intent(PointAttActivity.this, MainActivity.class);
                                    intent.putExtra("pid", projectPointModel.getId());
                                    intent.putExtra("resultCode", 48);
                                    setResult(48, intent);
                                    startActivity(intent);
                        }
                        finish();
                    }
                });
                break;
            case R.id.tv_record:
                // The recorder dialog is given this point's id; once it closes, the type 1 rows
                // for that id are reread so new recordings appear.
                RecorderDialog recorderDialog = new RecorderDialog(this, projectPointModel.getId());
                recorderDialog.show();
                recorderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Vector<ProjectPointFileModel> fileModels =
                                ProjectPointFileModel.quearyAllByTypeAndPId(1, projectPointModel.getId());
                        recordAdapter.setmDatas(fileModels);
                    }
                });
                break;
            case R.id.tv_save:
                // The label is the only required field; an empty label stops the save with a
                // toast.
                if (StringUtil.isNull(et_lable.getText().toString())) {
                    ToastUtil.showToast("请将信息填写完整");
                    return;
                }
                projectPointModel.setLabel(et_lable.getText().toString());
                // The code is the picker text's position plus one, for example "高速口" gives 1 + 1 =
                // 2; text not in the list gives -1 + 1 = 0.
                projectPointModel.setType(mlabels1.indexOf(et_type.getText().toString())+1);
                // Codes and names are collected in the same check-box order, so the two joined
                // strings stay aligned item by item.
                ArrayList<String> subpartTypes =new ArrayList<>();
                ArrayList<String> subpartNames =new ArrayList<>();
                if(cb_1.isChecked()){
                    subpartTypes.add("1");
                    subpartNames.add(cb_1.getText().toString());
                }
                if(cb_2.isChecked()){
                    subpartTypes.add("2");
                    subpartNames.add(cb_2.getText().toString());
                }
                if(cb_3.isChecked()){
                    subpartTypes.add("3");
                    subpartNames.add(cb_3.getText().toString());
                }
                if(cb_4.isChecked()){
                    subpartTypes.add("4");
                    subpartNames.add(cb_4.getText().toString());
                }
                // Every type except 1 needs at least one sub-part checked, or the save stops with
                // a toast.
                if(projectPointModel.getType()!=1&&subpartTypes.size()==0){
                    ToastUtil.showToast("子件不能为空");
                    return;
                }
                // Joins with ";" so that initData can split it back, for example boxes 1 and 4
                // give "1;4".
                projectPointModel.setSubpartTypes(StringUtils.join(subpartTypes, ";"));
                projectPointModel.setSubpartNames(StringUtils.join(subpartNames, ";"));
                projectPointModel.setDesc(et_msg.getText().toString());
                // Blank height or width keeps the model's previous value. Text that is not a
                // number is refused and nothing is saved.
                try {
                    if (StringUtil.notNull(et_height.getText().toString())) {
                        projectPointModel.setHeight(Float.parseFloat(et_height.getText().toString()));
                    }
                    if (StringUtil.notNull(et_width.getText().toString())) {
                        projectPointModel.setWidth(Float.parseFloat(et_width.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("输入信息有误");
                    return;
                }
                projectPointModel.setLabel(et_lable.getText().toString());
                if (isNewPoint) {
                    // All new points saved while CURRENT_ROAD_ID holds a value share it as trace
                    // id; an empty value is replaced by a random UUID followed by the current time
                    // in milliseconds.
                    if (StringUtil.isNull(ConstantValues.CURRENT_ROAD_ID)) {
                        ConstantValues.CURRENT_ROAD_ID = UUID.randomUUID().toString()
                                + System.currentTimeMillis();
                    }
                    projectPointModel.setTrace_id(ConstantValues.CURRENT_ROAD_ID);
                    // A new point is inserted and reported with code 32, an existing one updated
                    // and reported with code 64; both pass the model as "pointModel" with "type"
                    // 0.
                    ProjectPointModel.insert(projectPointModel);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("pointModel", projectPointModel);
                    intent.putExtra("type", 0);
                    intent.putExtra("resultCode", 32);
                    setResult(32, intent);
                    startActivity(intent);
                } else {
                    // Editing an existing point moves its project from upload, download or refuse
                    // back to done before the point row is updated.
                    Vector<ProjectModel> projs = ProjectModel.quearyByID(projectPointModel.getProject_id());
                    if(projs!=null&&projs.size()==1) {
                        if (projs.get(0).getStatus() ==  ConstantValues.CURRENT_PROJECT_STATUS_UPLOAD
                                || projs.get(0).getStatus() ==  ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD
                                || projs.get(0).getStatus() ==  ConstantValues.CURRENT_PROJECT_STATUS_REFUSE) {
                            projs.get(0).setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DONE);
                            ProjectModel.update(projs.get(0));
                        }
                    }
                    ProjectPointModel.update(projectPointModel);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("pointModel", projectPointModel);
                    intent.putExtra("type", 0);
                    intent.putExtra("resultCode", 64);
                    setResult(64, intent);
                    startActivity(intent);
                }
                // Reached only after the insert or update branch; the screen then closes.
                ToastUtil.showToast("保存成功");
                finish();
                break;
        }
    }

    /**
     * 加载数据
     */
    private Vector<BaseObstacleModel> fristBeans;
    /**
     * Parallel to fristBeans: entry i holds the children of first-level item i.
     */
    private Vector<Vector<BaseObstacleModel>> secondBeans = new Vector<>();
    /**
     * Entry [i][j] holds the children of second-level item j under first-level item i.
     */
    private Vector<Vector<Vector<BaseObstacleModel>>> thridBeans = new Vector<>();

    /**
     * Label vectors mirror the bean vectors index for index, because the picker returns indexes
     * that the select listener uses to read the beans.
     */
    private Vector<String> fristLabels = new Vector<>();
    private Vector<Vector<String>> secondLabels = new Vector<>();
    private Vector<Vector<Vector<String>>> thridLabels = new Vector<>();

    /**
     * Builds the three-level obstacle dictionary on a worker thread, starting from the items under
     * parent code "obstacle", then signals the handler to open the picker.
     */
    private void selectDate() {
        LodingProgressDialog.show(this, false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                fristBeans = BaseObstacleModel.quearyAllByParentCode("obstacle");
                // For each first-level item its children are queried, and for each child its own
                // children, so two first-level items with three children each issue one root
                // query, two second-level queries and six third-level queries.
                for (BaseObstacleModel fristMode : fristBeans) {
                    fristLabels.add(fristMode.getContent());
                    Vector<BaseObstacleModel> secondBeanTemp =
                            BaseObstacleModel.quearyAllByParentCode(fristMode.getCode());
                    secondBeans.add(secondBeanTemp);

                    Vector<String> secondLabelTemp = new Vector<>();
                    secondLabels.add(secondLabelTemp);

                    Vector<Vector<String>> thridLabelTemp = new Vector<>();
                    Vector<Vector<BaseObstacleModel>> thridBeanTemp = new Vector<>();
                    for (BaseObstacleModel secondMode : secondBeanTemp) {
                        Vector<BaseObstacleModel> thridBeanTemp1 =
                                BaseObstacleModel.quearyAllByParentCode(secondMode.getCode());
                        // A third-level vector is added for every second-level item, even an empty
                        // one, so the indexes stay aligned with secondBeanTemp.
                        thridBeanTemp.add(thridBeanTemp1);
                        secondLabelTemp.add(secondMode.getContent());
                        Vector<String> thridLabelTemp1 = new Vector<>();
                        for (BaseObstacleModel thridMode : thridBeanTemp1) {
                            thridLabelTemp1.add(thridMode.getContent());
                        }
                        thridLabelTemp.add(thridLabelTemp1);
                    }
                    thridLabels.add(thridLabelTemp);
                    thridBeans.add(thridBeanTemp);
                }
                // The message's what value is not read by the handler; sending any message opens
                // the picker.
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread with its looper, so handleMessage runs on the UI thread and may
     * touch views after the worker thread finishes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is closed before the check below, so it does not stay open if the
            // screen is closing.
            LodingProgressDialog.dismiss();
            // the screen may have closed while the dictionary loaded
            if (isFinishing()) return;
            showZHAWSelect();
        }
    };

    /**
     * Opens the three-level obstacle picker; it does nothing while any label level is empty, which
     * leaves fristBeans empty so the next tap on add loads again.
     */
    private void showZHAWSelect() {
        if (fristLabels == null || fristLabels.size() == 0 || secondLabels == null
                || secondLabels.size() == 0 || thridLabels == null || thridLabels.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three indices address the parallel bean vectors built in selectDate. An entry
                // with nothing below it gives no obstacle.
                if (secondBeans.get(options1).isEmpty() || thridBeans.get(options1).get(option2).isEmpty()) {
                    return;
                }
                // A pick is copied into a new obstacle row: the codes and contents of all three
                // levels, plus unit and prices from the third-level item.
                BaseObstacleModel frist = fristBeans.get(options1);
                BaseObstacleModel second = secondBeans.get(options1).get(option2);
                BaseObstacleModel thrid = thridBeans.get(options1).get(option2).get(options3);
                PointObstacleModel model = new PointObstacleModel();
                // Every new obstacle starts with a count of "1".
                model.setCount("1");
                model.setFrist_code(frist.getCode());
                model.setFrist_content(frist.getContent());
                model.setSecond_code(second.getCode());
                model.setSecond_content(second.getContent());
                model.setThrid_code(thrid.getCode());
                model.setThrid_content(thrid.getContent());
                model.setUnit(thrid.getUnit());
                // Links the obstacle to this point by id, which is how initData finds it again.
                model.setPoint_id(projectPointModel.getId());
                model.setEstimatedLowestPrice(thrid.getEstimatedLowestPrice());
                model.setExpectedMaximumPrice(thrid.getExpectedMaximumPrice());
                model.setActualUnitPrice(thrid.getActualUnitPrice());
                // Inserted in the database at once, not on save, then added to the adapter so it
                // shows immediately.
                PointObstacleModel.insert(model);
                attTypeAdapter.add(model);
            }
        })
                .setTitleText("选择")
                .setContentTextSize(14)
                .setDividerColor(Color.GRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(0xff333333)
                .setCancelColor(0xff333333)
                .setSubmitColor(0xff333333)
                .setTextColorCenter(0xff333333)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setLinkage(true)
                .build();
        pvOptions.setPicker(fristLabels, secondLabels, thridLabels);//三级选择器
        pvOptions.show();
    }

    /**
     * Records one photo path as a type 0 file row for this point and project; the row is inserted
     * even before a new point itself is saved.
     */
    private void savePic(String path) {
        // No row is created when StringUtil.isEmpty reports the path empty.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        ProjectPointFileModel model = new ProjectPointFileModel();
        model.setPath(path);
        model.setType(0);
        model.setPid(projectPointModel.getId());
        model.setProject_id(projectPointModel.getProject_id());
        ProjectPointFileModel.insert(model);
        // The on-screen list is updated only when both list and adapter exist; the database insert
        // has already happened either way.
        if (mListPhotos != null && attPhotoAdapter != null) {
            mListPhotos.add(model);
            attPhotoAdapter.setDatas(mListPhotos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with RESULT_OK and non-null data adds a photo, using the returned
        // "path" extra.
        if (resultCode == RESULT_OK && requestCode == 16&&data!=null) {
            String path = data.getStringExtra("path");
            savePic(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending message, so no picker opens after the screen is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
