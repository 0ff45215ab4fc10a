/*
 * Lets the user annotate a photo and pass the saved result on to the next screen. When the intent
 * carries a "paths" list, a ViewPager of PhotoFragment pages shows the photos first, and the edit
 * button swaps in a DoodleView for the current page; otherwise the DoodleView for the single
 * "path" extra is shown at once. onCreate must call initView, which reads the extras and builds
 * the color bar, before initPicture, because initPicture needs mPath, the frame and the color
 * list. Tool tabs switch the pen between brush, text and sticker. Finishing adds a badge bitmap
 * and the direction text, then saves; the save callback writes a JPEG and starts PointAttActivity
 * with the location extras.
 */
package com.mirezo.freemeso.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.Util;
import cn.hzw.doodle.DoodleBitmap;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.dialog.DialogController;

import com.mirezo.freemeso.adapter.FragmentAdapter;
import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.DeviceUtil;
import com.mirezo.freemeso.util.StatusBarUtils;
import com.mirezo.freemeso.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawPictureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_draw, iv_image1, iv_image2, iv_image3, iv_image4, iv_image5, iv_right, iv_back, iv_redo;
    /**
     * Pixel size of the loaded photo, set in initPicture; the badge and the direction text are
     * placed relative to it.
     */
    private int bitmapHeight = 0;
    private int bitmapWidth = 0;
    private LinearLayout ll_draw, ll_text, ll_label, ll_oper, ll_redo, ll_label_show, ll_undo;
    private DoodleView mDoodleView;
    private FrameLayout frameLayout;
    /**
     * Guard for addDirectionText, so drawPic and the finish action together still add the
     * direction text only once.
     */
    private boolean mDirectionAdded;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private List<Integer> mlist;   //表示画笔的颜色的集合
    private List<Integer> mCilcleList;   //表示圆形集合
    private List<Integer> mRectList;   //表示矩形集合
    /**
     * Image view whose bitmap becomes the next sticker; it stays null until a thumbnail is tapped,
     * and createDoodleBitmap then falls back to iv_image1.
     */
    private ImageView mCurrentSelectBg;
    private TextView tv_direction, tv_cancel, tv_finish;
    private String mDirection, mPath;
    /**
     * Rebuilt for each photo that is edited; its mSavePath and mSavePathIsDir choose where onSaved
     * writes the file.
     */
    private DoodleParams mDoodleParams;
    private LinearLayout ll_picture_do;
    private ViewPager viewPager;
    /**
     * One PhotoFragment per entry of the "paths" extra, in the same order; its size is the
     * denominator of the page counter.
     */
    private List<Fragment> imageViews = new ArrayList<>();
    private TextView tv_photo_num;
    private TextView tv_edit;
    /**
     * Location and type values read in getIntentData, which default to 0 when absent, and passed
     * unchanged to PointAttActivity after a save.
     */
    private double lon;
    private double lat;
    private double alt;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏背景透明
        StatusBarUtils.setStatusBarTransparent(this);
        setContentView(R.layout.activity_draw_picture);
        // initView has to run first: it sets mPath, finds frameLayout and fills mlist, and
        // initPicture uses all three.
        initView();
        mDoodleParams = new DoodleParams();
        mDoodleParams.mImagePath = mPath;
        mDoodleParams.mIsFullScreen = true;
        initPicture();
        int searchPosition = 0;
        List<String> paths = getIntent().getStringArrayListExtra("paths");
        // Without a "paths" extra the screen goes straight to the canvas and hides the pager,
        // counter and edit button.
        if (paths != null) {
            for (String path : paths) {
                PhotoFragment photoFragment = PhotoFragment.newInstance(path);
                imageViews.add(photoFragment);
                if (path.equals(mPath)) {
                    // indexOf returns the first match, so with duplicate paths the counter points
                    // at the first copy. searchPosition picks the page shown first and its counter.
                    searchPosition = paths.indexOf(path);
                }
            }
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), imageViews);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(searchPosition);
            frameLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tv_photo_num.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tv_photo_num.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        }
        // The counter is one-based, so with five paths and mPath third in the list it reads "3/5";
        // with no paths it reads "1/0" but is hidden.
        tv_photo_num.setText(searchPosition + 1 + "/" + imageViews.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int i) {
                tv_photo_num.setText(i + 1 + "/" + imageViews.size());
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                tv_photo_num.setVisibility(View.GONE);
                tv_edit.setVisibility(View.GONE);
                // paths is non-null here, because tv_edit is only made visible in the branch where
                // the list exists.
                mPath = paths.get(viewPager.getCurrentItem());
                // The old canvas is removed before initPicture adds a new one, so the frame never
                // holds two DoodleViews stacked on each other.
                frameLayout.removeView(mDoodleView);
                mDoodleParams = new DoodleParams();
                mDoodleParams.mImagePath = mPath;
                mDoodleParams.mIsFullScreen = true;
                initPicture();
                drawPic();
            }
        });
    }

    /**
     * Loads the bitmap at mPath and wraps it in a new DoodleView with save and selection
     * callbacks, then adds it to the frame with the palette color at mCurrentIndex. If the bitmap
     * cannot be created, the activity finishes and no view is added.
     */
    private void initPicture() {
        Bitmap bitmap = ImageUtils.createBitmapFromPath(mPath, this);
        if (bitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
        } else {
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            //初始化画布
            mDoodleView = new DoodleView(this, bitmap, new IDoodleListener() {
                @Override
                public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                    String savePath = mDoodleParams.mSavePath;
                    File file;
                    boolean savePathIsDir = mDoodleParams.mSavePathIsDir;
                    if (TextUtils.isEmpty(savePath)) {
                        File dcim = Environment.getExternalStorageDirectory();
                        dcim = new File(dcim, "DCIM");
                        File dir = new File(dcim, "Doodle");
                        String fileName = System.currentTimeMillis() + ".jpg"; //default: jpg
                        file = new File(dir, fileName);
                    } else {
                        if (savePathIsDir) {
                            File dir = new File(savePath);
                            String fileName = System.currentTimeMillis() + ".jpg"; //default: jpg
                            file = new File(dir, fileName);
                        } else {
                            file = new File(savePath);
                        }
                    }
                    // FileOutputStream cannot create missing parent folders; the mkdirs result is
                    // not checked, so a failure shows up as an exception when the stream is opened
                    // and is handled in the catch.
                    file.getParentFile().mkdirs();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);

                        // JPEG at quality 65 out of 100. The file is then registered with the
                        // content resolver before its absolute path is handed to PointAttActivity.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fos);
                        ImageUtils.addImage(getContentResolver(), file.getAbsolutePath());
                        Intent intent = new Intent(DrawPictureActivity.this, PointAttActivity.class);
                        intent.putExtra("lon", lon);
                        intent.putExtra("lat", lat);
                        intent.putExtra("alt", alt);
                        intent.putExtra("type", type);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in writing, registering or starting the next screen ends in
                        // onError with code -2, which finishes this screen with result 1.
                        onError(-2, e.getMessage());
                    } finally {
                        // closeQuietly is given fos even when the constructor threw and fos is
                        // still null.
                        Util.closeQuietly(fos);
                    }
                }

                @Override
                public void onReady(IDoodle doodle) {
                }

                public void onError(int what, String message) {
                    setResult(1);
                    DrawPictureActivity.this.finish();
                }
            });
            //可以选择选中的item
            mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
                @Override
                public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                    if (selected) {
                        //当item被选中，设置画笔属性为此item属性，这样方便继续涂鸦
                        mDoodleView.setColor(selectableItem.getColor());
                        mDoodleView.setSize(selectableItem.getSize());
                    }
                }

                @Override
                public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                    if (mDoodleView.getPen() == DoodlePen.TEXT) {
                        createDoodleText(null, x, y);
                    } else if (mDoodleView.getPen() == DoodlePen.BITMAP) {
                        createDoodleBitmap(x, y);
                    }
                }

            });
            frameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDoodleView.setColor(new DoodleColor(mlist.get(mCurrentIndex)));
            mDoodleView.enableZoomer(true);  //放大镜
        }

    }

    /**
     * 创建图片
     *
     * @param x
     * @param y
     */
    private void createDoodleBitmap(float x, float y) {
        if (mCurrentSelectBg == null) {
            mCurrentSelectBg = iv_image1;
        }
        BitmapDrawable drawable = (BitmapDrawable) mCurrentSelectBg.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null) {
            DoodleBitmap bitmapItem = new DoodleBitmap(mDoodleView, bitmap, 100f, x, y);
            mDoodleView.addItem(bitmapItem);
            mTouchGestureListener.setSelectedItem(bitmapItem);
        }
        mDoodleView.refresh();
    }

    /**
     * 创建文字
     *
     * @param doodleText
     * @param x
     * @param y
     */
    private void createDoodleText(final DoodleText doodleText, final float x, final float y) {
        // The dialog is not shown while the activity is finishing, for example after a save has
        // started the next screen.
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(this, doodleText == null ? null : doodleText.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = ("" + v.getTag()).trim();
                if (TextUtils.isEmpty(inputText)) {
                    return;
                }
                if (doodleText == null) {
                    //new
                    if (mDoodleView.getColor() != null) {
                        DoodleText textItem = new DoodleText(mDoodleView, inputText, 80, mDoodleView.getColor().copy(), x, y);
                        mDoodleView.addItem(textItem);
                        mTouchGestureListener.setSelectedItem(textItem);
                    }
                } else {
                    //modify
                    doodleText.setText(inputText);
                }
                mDoodleView.refresh();
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finish: the badge bitmap goes in first, then the pen is set to white so that
            // addDirectionText, which copies the current color, draws the direction in white on
            // the badge. save() then triggers onSaved.
            case R.id.tv_finish:
            case R.id.iv_right:
                mDoodleView.setDefaultTouchDetector(new DoodleTouchDetector(this, mTouchGestureListener));
                mDoodleView.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);  //绘制到画布之外还是之内
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rectangle27);
                // Badge is 90dp wide and anchored at half the photo width minus 5dp and the photo
                // height minus 30dp. For a 1080x1920 photo, with dp2px(5) giving 15 and dp2px(30)
                // giving 90, the anchor is (525, 1830), the same point as the direction text.
                DoodleBitmap bitmapImage = new DoodleBitmap(mDoodleView, bitmap, DeviceUtil.dp2px(90),
                        bitmapWidth / 2 - DeviceUtil.dp2px(5), bitmapHeight - DeviceUtil.dp2px(30));
                mDoodleView.addItem(bitmapImage);
                mTouchGestureListener.setSelectedItem(bitmapImage);
                mDoodleView.refresh();
                mDoodleView.setColor(new DoodleColor(Color.WHITE));
                addDirectionText();
                mDoodleView.save();
                break;
            case R.id.tv_cancel:
            case R.id.iv_redo:
                finish();
                break;
            case R.id.iv_draw:
                drawPic();
                break;
            // The three tool tabs are exclusive: the tapped one gets the highlight background and
            // the others are reset. Text and brush show the color bar, while the sticker tab shows
            // the thumbnail row instead.
            case R.id.ll_text:
                ll_draw.setBackgroundResource(R.color.color_000000);
                ll_label.setBackgroundResource(R.color.color_000000);
                ll_text.setBackgroundResource(R.color.color_9a020433);
                ll_undo.setVisibility(View.VISIBLE);
                ll_label_show.setVisibility(View.GONE);
                mDoodleView.setPen(DoodlePen.TEXT);
                break;
            case R.id.ll_draw:
                ll_text.setBackgroundResource(R.color.color_000000);
                ll_label.setBackgroundResource(R.color.color_000000);
                ll_draw.setBackgroundResource(R.color.color_9a020433);
                ll_undo.setVisibility(View.VISIBLE);
                ll_label_show.setVisibility(View.GONE);
                mDoodleView.setPen(DoodlePen.BRUSH);
                break;
            case R.id.ll_label:
                ll_draw.setBackgroundResource(R.color.color_000000);
                ll_text.setBackgroundResource(R.color.color_000000);
                ll_label.setBackgroundResource(R.color.color_9a020433);
                ll_undo.setVisibility(View.GONE);
                ll_label_show.setVisibility(View.VISIBLE);
                mDoodleView.setPen(DoodlePen.BITMAP);
                break;
            case R.id.ll_redo:
                // Takes back one step of the doodle history.
                mDoodleView.undo(1);
                break;
            case R.id.iv_image1:
            case R.id.iv_image2:
            case R.id.iv_image3:
            case R.id.iv_image4:
            case R.id.iv_image5:
                // Only records the sticker source; the sticker itself is added later, when the
                // canvas is tapped with the BITMAP pen.
                mCurrentSelectBg = (ImageView) v;
                break;
        }
    }

    /**
     * Index of the selected color, used for mlist, mCilcleList, mRectList and the color bar
     * children alike; 2 selects the third entry at start.
     */
    private int mCurrentIndex = 2;

    /**
     * Enters edit mode: it shows the cancel and finish buttons, color bar and tools, and hides
     * ll_picture_do. It adds the white direction text first and then restores the palette color, a
     * hand-writing shape and size 6 for the brush.
     */
    private void drawPic() {
        tv_cancel.setVisibility(View.VISIBLE);
        tv_finish.setVisibility(View.VISIBLE);
        ll_picture_do.setVisibility(View.GONE);
        ll_undo.setVisibility(View.VISIBLE);
        ll_oper.setVisibility(View.VISIBLE);

        //默认可以选择选中的item
        mDoodleView.setDefaultTouchDetector(new DoodleTouchDetector(DrawPictureActivity.this, mTouchGestureListener));
        mDoodleView.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);  //绘制到画布之外还是之内
        // White has to be set before addDirectionText, which copies the current pen color; the
        // palette color is restored right after.
        mDoodleView.setColor(new DoodleColor(Color.WHITE));
        addDirectionText();

        mDoodleView.setColor(new DoodleColor(mlist.get(mCurrentIndex)));
        mDoodleView.setShape(DoodleShape.HAND_WRITE);
        mDoodleView.setSize(6);
    }

    /**
     * 默认方向: the direction text on the badge's anchor, in a copy of the current pen color. It is
     * added once per screen, whether drawing or finishing comes first.
     */
    private void addDirectionText() {
        if (mDirectionAdded) return;
        DoodleText textItem = new DoodleText(mDoodleView, tv_direction.getText().toString(),
                DeviceUtil.dp2px(18), mDoodleView.getColor().copy(),

                bitmapWidth / 2 - DeviceUtil.dp2px(5), bitmapHeight - DeviceUtil.dp2px(30));
        mDoodleView.addItem(textItem);
        mTouchGestureListener.setSelectedItem(textItem);
        mDoodleView.refresh();
        mDirectionAdded = true;
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        tv_photo_num = findViewById(R.id.tv_photo_num);
        tv_edit = findViewById(R.id.tv_edit);
        iv_back = findViewById(R.id.iv_back);
        frameLayout = findViewById(R.id.frameLayout);
        iv_redo = findViewById(R.id.iv_redo);
        iv_redo.setOnClickListener(this);
        iv_right = findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_draw = findViewById(R.id.iv_draw);
        iv_draw.setOnClickListener(this);

        tv_direction = findViewById(R.id.tv_direction);
        // Must be read before onCreate builds DoodleParams and loads the picture from mPath.
        mPath = getIntent().getStringExtra("path");
        mDirection = getIntent().getStringExtra("direction");
        tv_direction.setText(mDirection);
        ll_picture_do = findViewById(R.id.ll_picture_do);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        ll_undo = findViewById(R.id.ll_undo);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the color bar inside ll_undo; it must run before initPicture, which reads mlist.
        addColorView();
        // With no direction, the back button shows and the direction row and ll_picture_do are
        // hidden; the direction text is still added, from the empty tv_direction.
        if (StringUtil.isNull(mDirection)) {
            iv_back.setVisibility(View.VISIBLE);
            ll_picture_do.setVisibility(View.GONE);
            findViewById(R.id.ll_direction).setVisibility(View.GONE);
        }
        ll_draw = findViewById(R.id.ll_draw);
        ll_draw.setOnClickListener(this);
        ll_text = findViewById(R.id.ll_text);
        ll_text.setOnClickListener(this);
        ll_label = findViewById(R.id.ll_label);
        ll_label.setOnClickListener(this);
        ll_redo = findViewById(R.id.ll_redo);
        ll_redo.setOnClickListener(this);
        ll_label_show = findViewById(R.id.ll_label_show);
        ll_oper = findViewById(R.id.ll_oper);
        // ll_oper has no case in onClick, so its clicks fall through the switch and do nothing.
        ll_oper.setOnClickListener(this);
        iv_image1 = findViewById(R.id.iv_image1);
        iv_image1.setOnClickListener(this);
        iv_image2 = findViewById(R.id.iv_image2);
        iv_image2.setOnClickListener(this);
        iv_image3 = findViewById(R.id.iv_image3);
        iv_image3.setOnClickListener(this);
        iv_image4 = findViewById(R.id.iv_image4);
        iv_image4.setOnClickListener(this);
        iv_image5 = findViewById(R.id.iv_image5);
        iv_image5.setOnClickListener(this);
        getIntentData();
    }

    private void getIntentData() {
        lon = getIntent().getDoubleExtra("lon", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        alt = getIntent().getDoubleExtra("alt", 0);
        type = getIntent().getIntExtra("type", 0);
    }

    private void addColorView() {
        // The three lists are parallel: index i is the same color as an ARGB int, a round swatch
        // and a square swatch. All three must keep the same length and order.
        mlist = Arrays.asList(Color.WHITE, 0xff020433, 0xffff3b30,
                0xfffdf45d, 0xff3fd979, 0xff0f73ee, 0xffd058f3);
        mCilcleList = Arrays.asList(R.drawable.bg_shape_cricle_ffffff,
                R.drawable.bg_shape_cricle_020433,
                R.drawable.bg_shape_cricle_ff3b30,
                R.drawable.bg_shape_cricle_fdf45d,
                R.drawable.bg_shape_cricle_3fd979,
                R.drawable.bg_shape_cricle_0f73ee,
                R.drawable.bg_shape_cricle_d058f3
        );
        mRectList = Arrays.asList(R.drawable.bg_shape_rectangle_ffffff,
                R.drawable.bg_shape_rect_020433,
                R.drawable.bg_shape_rect_ff3b30,
                R.drawable.bg_shape_rect_fdf45d,
                R.drawable.bg_shape_rect_3fd979,
                R.drawable.bg_shape_rect_0f73ee,
                R.drawable.bg_shape_rect_d058f3
        );
        // Children are built from the last index down and each is inserted at position 0. If
        // ll_undo starts empty, child i ends up showing color i, which the click handler relies on
        // for getChildAt(mCurrentIndex).
        for (int i = mlist.size() - 1; i >= 0; i--) {  //mCurrentIndex对应的颜色默认显示为矩形
            final View view = new View(this);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dp2px(30), DeviceUtil.dp2px(30));
            // The selected color is drawn as a square with 2dp margins; the others are circles
            // with 5dp margins (6dp at the bottom).
            if (i == mCurrentIndex) {
                lp.setMargins(DeviceUtil.dp2px(2), DeviceUtil.dp2px(2), DeviceUtil.dp2px(2), DeviceUtil.dp2px(2));
                view.setBackgroundResource(mRectList.get(i));
            } else {
                lp.setMargins(DeviceUtil.dp2px(5), DeviceUtil.dp2px(5), DeviceUtil.dp2px(5), DeviceUtil.dp2px(6));
                view.setBackgroundResource(mCilcleList.get(i));
            }
            view.setLayoutParams(lp);
            view.setTag(i);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // Tapping the color already selected does nothing. For example, tapping tag 4
                    // while index 2 is selected turns child 4 square, turns child 2 back into a
                    // circle, sets mCurrentIndex to 4 and makes the pen mlist.get(4).
                    if (tag != mCurrentIndex) {
                        // The tapped view's own params object is changed in place, since it is the
                        // one set on the view when it was built.
                        lp.setMargins(DeviceUtil.dp2px(2), DeviceUtil.dp2px(2), DeviceUtil.dp2px(2), DeviceUtil.dp2px(2));
                        view.setBackgroundResource(mRectList.get(tag));

                        View childAt = ll_undo.getChildAt(mCurrentIndex);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(DeviceUtil.dp2px(30), DeviceUtil.dp2px(30));
                        lparams.setMargins(DeviceUtil.dp2px(5), DeviceUtil.dp2px(5), DeviceUtil.dp2px(5), DeviceUtil.dp2px(5));
                        childAt.setBackgroundResource(mCilcleList.get(mCurrentIndex));
                        childAt.setLayoutParams(lparams);
                        mCurrentIndex = tag;
                        mDoodleView.setColor(new DoodleColor(mlist.get(mCurrentIndex)));
                    }
                }
            });

            ll_undo.addView(view, 0);
        }
    }

    /**
     * 获取图片被旋转的角度
     *
     * @param photoPath 图片路径
     * @return 图片被旋转的角度
     */
    public static int getBitmapDegree(String photoPath) {
        int rotateDegree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(
                    photoPath);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateDegree;
    }


    /**
     * 将Bitmap根据所给角度进行旋转
     *
     * @param bitmap 需要旋转的图片
     * @param degree 图片旋转的角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Zero degrees or a null bitmap returns the argument unchanged, so nothing is recycled in
        // that case.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree); // 旋转degree度
        // The matrix rotates the whole bitmap, with filtering on, so a 4000x3000 bitmap rotated by
        // 90 comes back as 3000x4000.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input bitmap is recycled, so callers must use only the returned bitmap after a
        // non-zero rotation.
        bitmap.recycle();// 旧bitmap不再使用
        return newBitmap;
    }
}
