/*
 * Shows a full-screen camera preview through Fotoapparat, overlays a compass heading, and captures
 * a photo that is handed to DrawPictureActivity together with the coordinates and type received in
 * the launching Intent. Two sensor listeners share the field newOrientation. The accelerometer
 * listener classifies how the device is held, and the orientation listener reads that value to
 * offset the azimuth before dealDegree writes the label into tv_direction. The camera is built in
 * onCreate but only started in onStart or once permission is granted, and it is stopped in onStop.
 * When DrawPictureActivity returns RESULT_OK with data, its path is passed back to this activity's
 * caller and the activity finishes.
 */
package com.mirezo.freemeso.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mirezo.freemeso.base.BaseActivity;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.util.StatusBarUtils;
import com.mirezo.freemeso.util.ToastUtil;
import com.mirezo.freemeso.view.VerticalSeekBar;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.result.WhenDoneListener;
import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

import java.io.File;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static io.fotoapparat.log.LoggersKt.fileLogger;
import static io.fotoapparat.log.LoggersKt.logcat;
import static io.fotoapparat.log.LoggersKt.loggers;
import static io.fotoapparat.selector.AspectRatioSelectorsKt.standardRatio;
import static io.fotoapparat.selector.FlashSelectorsKt.autoFlash;
import static io.fotoapparat.selector.FlashSelectorsKt.autoRedEye;
import static io.fotoapparat.selector.FlashSelectorsKt.off;
import static io.fotoapparat.selector.FlashSelectorsKt.torch;
import static io.fotoapparat.selector.FocusModeSelectorsKt.autoFocus;
import static io.fotoapparat.selector.FocusModeSelectorsKt.continuousFocusPicture;
import static io.fotoapparat.selector.FocusModeSelectorsKt.fixed;
import static io.fotoapparat.selector.LensPositionSelectorsKt.back;
import static io.fotoapparat.selector.LensPositionSelectorsKt.front;
import static io.fotoapparat.selector.PreviewFpsRangeSelectorsKt.highestFps;
import static io.fotoapparat.selector.ResolutionSelectorsKt.highestResolution;
import static io.fotoapparat.selector.SelectorsKt.firstAvailable;
import static io.fotoapparat.selector.SensorSensitivitySelectorsKt.highestSensorSensitivity;

public class TakePhotoActivity1 extends BaseActivity {
    private CameraView cameraView;
    private Fotoapparat fotoapparat;
    /**
     * Gates fotoapparat.start and stop in onStart and onStop; it is set in onCreate and flipped to
     * true when the permission request succeeds.
     */
    private boolean hasCameraPermission;
    /**
     * Tracks which lens is active; it starts true to match the back() lens passed to
     * createFotoapparat and flips on each tap of iv_rotate.
     */
    boolean activeCameraBack = true;
    private View capture;
    private FocusView focusView;
    private SensorManager mSensorManager;
    /**
     * Both listeners are kept so onDestroy can unregister exactly the ones registered in onCreate.
     */
    private SensorEventListener mHeadingListener, mTiltListener;
    private Sensor mSensor;
    private TextView tv_direction;
    private ImageView iv_back;
    /**
     * Copied from the launching Intent by getIntentData and forwarded unchanged to
     * DrawPictureActivity; they are 0.0 and 0 when the extras are absent.
     */
    private double lon, lat, alt;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(this);
        setContentView(R.layout.activity_take_photo1);
        cameraView = findViewById(R.id.cameraView);
        focusView = findViewById(R.id.focusView);
        zoomSeekBar = findViewById(R.id.verticalSeekBar);
        tv_direction = findViewById(R.id.tv_direction);
        iv_back = findViewById(R.id.iv_back);
        iv_rotate = findViewById(R.id.iv_rotate);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakePhotoActivity1.this.finish();
            }
        });
        // When a front camera exists, switchCameraOnClick later replaces this listener, since a
        // View holds a single click listener.
        iv_rotate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                isBack = (!isBack);
            }
        });
        zoomSeekBar.setProgress(80);
        zoomSeekBar.setMaxProgress(1000);
        zoomSeekBar.setOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            public void onStart(VerticalSeekBar v, int progress) {

            }

            @Override
            public void onProgress(VerticalSeekBar v, int progress) {
                // Maps the slider position to the 0..1 zoom fraction; for example, progress 500 of
                // 1000 gives 0.5.
                float fl_progress = (progress * 1.0f) / v.getMaxProgress();
                fotoapparat.setZoom(fl_progress);
            }

            @Override
            public void onStop(VerticalSeekBar v, int progress) {

            }
        });
        capture = findViewById(R.id.capture);

        /**
         * 方向监听器
         */
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(mHeadingListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Both listeners share one SensorManager, so each ignores events from other sensor
                // types.
                if (event.sensor.getType() != Sensor.TYPE_ORIENTATION)
                    return;
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // In landscape configuration the heading comes from values[1]. In portrait it
                // comes from values[0], shifted by the tilt class last stored by the accelerometer
                // listener.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.i("info", "landscape");
                    dealDegree(y);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Log.i("info", "portrait");
                    if (newOrientation == ORIENTATION_PORTRAIT_NORMAL) {
                        dealDegree(x);
                    } else if (newOrientation == ORIENTATION_LANDSCAPE_NORMAL) {
                        // Handles a device held on its side while the UI stays portrait: it adds a
                        // quarter turn and wraps at 360, so x = 300 gives (300 + 90) % 360 = 30,
                        // which is labelled north-east.
                        dealDegree((x + 90) % 360);
                    } else if (newOrientation == ORIENTATION_LANDSCAPE_INVERTED) {
                        dealDegree((x + 270) % 360);
                    } else {
                        dealDegree((x + 180) % 360);
                    }
                }


            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        }, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

        /**
         * 设备方向监听
         */
        mSensorManager.registerListener(mTiltListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
                    return;
                float x = event.values[0];
                float y = event.values[1];

                // Uses 6.5 m/s² as the tilt threshold on the gravity components, so x = 0, y = 9.8
                // is upright portrait and x = 9.8, y = 0 is the landscape-normal case. A phone
                // lying flat, with x and y near 0, matches none of the first three tests and ends
                // up in the final branch.
                if (x < 6.5 && x >= -6.5 && y >= 6.5) {
                    //竖屏情况
                    newOrientation = ORIENTATION_PORTRAIT_NORMAL;
                } else if (x >= 6.5 && y < 6.5 && y >= -6.5) {
                    //右横屏
                    newOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                } else if (x <= -6.5 && y < 6.5 && y >= -6.5) {
                    //左横屏
                    newOrientation = ORIENTATION_LANDSCAPE_INVERTED;
                } else {
                    //倒屏
                    newOrientation = ORIENTATION_PORTRAIT_INVERTED;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        }, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);


        // The camera view stays hidden until permission is confirmed, either here or in
        // onRequestPermissionsResult.
        hasCameraPermission = permissionsDelegate.hasCameraPermission();

        if (hasCameraPermission) {
            cameraView.setVisibility(View.VISIBLE);

        } else {
            permissionsDelegate.requestCameraPermission();
        }

        // Built regardless of permission so onRequestPermissionsResult can start it once the grant
        // arrives, which happens after onCreate has returned.
        fotoapparat = createFotoapparat();

        takePictureOnClick();
        switchCameraOnClick();

        getIntentData();
    }

    private void getIntentData() {
        lon = getIntent().getDoubleExtra("lon", 0.0);
        lat = getIntent().getDoubleExtra("lat", 0.0);
        alt = getIntent().getDoubleExtra("alt", 0.0);
        type = getIntent().getIntExtra("type", 0);
    }

    private void switchCameraOnClick() {
        // The switch button is shown and wired only if the device reports a front camera.
        boolean isAvailable = fotoapparat.isAvailable(front());
        iv_rotate.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        if (isAvailable) {
            switchCameraOnClick(iv_rotate);
        }
    }

    /**
     * Starts on the back lens with a center-crop preview. Camera errors are shown as a long toast
     * with the exception text, and logs go both to logcat and to a file logger.
     */
    private Fotoapparat createFotoapparat() {
        return Fotoapparat
                .with(this)
                .into(cameraView)
                .focusView(focusView)
                .previewScaleType(ScaleType.CenterCrop)
                .lensPosition(back())
                .frameProcessor(new SampleFrameProcessor())
                .logger(loggers(
                        logcat(),
                        fileLogger(this)
                ))
                .cameraErrorCallback(new CameraErrorListener() {
                    @Override
                    public void onError(@NotNull CameraException e) {
                        Toast.makeText(TakePhotoActivity1.this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .build();
    }

    /**
     * Applied only when switching lenses. Each firstAvailable tries its options in the listed
     * order and uses the first the camera supports, so flash falls back from red-eye auto to auto,
     * then torch, then off.
     */
    private CameraConfiguration cameraConfiguration = CameraConfiguration
            .builder()
            .photoResolution(standardRatio(
                    highestResolution()
            ))
            .focusMode(firstAvailable(
                    continuousFocusPicture(),
                    autoFocus(),
                    fixed()
            ))
            .flash(firstAvailable(
                    autoRedEye(),
                    autoFlash(),
                    torch(),
                    off()
            ))
            .previewFpsRange(highestFps())
            .sensorSensitivity(highestSensorSensitivity())
            .frameProcessor(new SampleFrameProcessor())
            .build();

    private void switchCameraOnClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeCameraBack = !activeCameraBack;
                // Reuses cameraConfiguration for the newly selected lens.
                fotoapparat.switchTo(activeCameraBack ? back() : front(), cameraConfiguration);
            }
        });
    }

    private void takePictureOnClick() {
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    private void takePicture() {
        PhotoResult photoResult = fotoapparat
                .takePicture();
        // Every capture writes to the same photos/photo.jpg in the app's external files directory,
        // so a new shot overwrites the previous file.
        File file_path = new File(getExternalFilesDir("photos"), "photo.jpg");
        photoResult
                .saveToFile(file_path)
                .whenDone(new WhenDoneListener<Unit>() {
                    @Override
                    public void whenDone(@Nullable Unit unit) {
                        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
                        // mkdir creates only the last path element, so this relies on DCIM already
                        // existing.
                        File file = new File(dcim.getAbsolutePath() + "/Doodle");
                        if (!file.exists())
                            file.mkdir();
                        Intent intent = new Intent(TakePhotoActivity1.this, DrawPictureActivity.class);
                        intent.putExtra("path", file_path.getAbsolutePath());
                        // Sends the compass label exactly as shown on screen, for example the
                        // north-east text with 30°.
                        intent.putExtra("direction", tv_direction.getText().toString());
                        intent.putExtra("lon", lon);
                        intent.putExtra("lat", lat);
                        intent.putExtra("alt", alt);
                        intent.putExtra("type", type);
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasCameraPermission) {
            fotoapparat.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (hasCameraPermission) {
            fotoapparat.stop();
        }
    }

    private final PermissionsDelegate permissionsDelegate = new PermissionsDelegate(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsDelegate.resultGranted(requestCode, permissions, grantResults)) {
            hasCameraPermission = true;
            // The runtime grant arrives after onStart has already skipped start(), so the camera
            // is started here.
            fotoapparat.start();
            cameraView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Receives preview frames but does nothing with them.
     */
    private class SampleFrameProcessor implements FrameProcessor {
        @Override
        public void process(@NotNull Frame frame) {
        }
    }

    /**
     * Moves a negative angle into 0..360 and picks one of eight 45° sectors centred on the compass
     * points, writing the label plus the truncated degree. For example, -30 becomes 330, which is
     * below 337.5 and is labelled north-west 330°. A value of 100 is below 112.5 and is labelled
     * east, and anything from 337.5 up wraps back to north.
     */
    private void dealDegree(float degree) {
        if (degree < 0) {
            degree += 360;
        }
        if (degree < 22.5) {
            tv_direction.setText("北 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 45) {
            tv_direction.setText("东北 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 90) {
            tv_direction.setText("东 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 135) {
            tv_direction.setText("东南 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 180) {
            tv_direction.setText("南 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 225) {
            tv_direction.setText("西南 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 270) {
            tv_direction.setText("西 " + ((int) degree) + "°");
        } else if (degree < 22.5 + 315) {
            tv_direction.setText("西北 " + ((int) degree) + "°");
        } else {
            tv_direction.setText("北 " + ((int) degree) + "°");
        }
    }

    private VerticalSeekBar zoomSeekBar;
    private boolean isBack = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The result code -111 from DrawPictureActivity shows a toast asking the user to check
            // the app's read/write permissions.
            if (resultCode == -111) {
                ToastUtil.showToast("请您检查app的读写权限");

            } else if (resultCode == Activity.RESULT_OK) {
                // Relays the edited image path to this activity's caller; a RESULT_OK without data
                // leaves this activity open.
                if (data != null) {
                    String path = data.getStringExtra("path");

                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }
        }
    }

    /**
     * Written by the accelerometer listener and read by the heading listener. It starts at 0, the
     * same value as ORIENTATION_LANDSCAPE_NORMAL, until the first accelerometer event.
     */
    private int newOrientation;
    /**
     * These values are only compared for equality with newOrientation, so they need only be
     * distinct.
     */
    private static final int ORIENTATION_PORTRAIT_NORMAL = 1;
    private static final int ORIENTATION_PORTRAIT_INVERTED = 9;
    private static final int ORIENTATION_LANDSCAPE_NORMAL = 0;
    private static final int ORIENTATION_LANDSCAPE_INVERTED = 8;
    private ImageView iv_rotate;

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both sensor listeners so they no longer update tv_direction after the activity is
        // gone.
        mSensorManager.unregisterListener(mHeadingListener);
        mSensorManager.unregisterListener(mTiltListener);
    }
}
