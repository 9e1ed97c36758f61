/*
 * Drives a Camera preview on the SurfaceView and, on record, hands the unlocked camera to a
 * MediaRecorder writing an MP4 into the cache directory. A Handler tick counts seconds, updates
 * the timer and progress bar, and finishes at the chosen limit; pausing removes the tick and
 * resuming posts it again. Finishing stops the recorder, saves the file path as a draft through
 * VideoDraftDbTask and returns the file Uri; an album pick returns the picked Uri instead. The
 * camera opens when the surface is created and is released when the surface is destroyed or the
 * activity ends.
 */
package com.belvaren.videopart.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.velteto.R;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Records a short video (15 or 30 seconds at most) from the camera shown in the preview, with
 * pause/resume and front/back switch, or picks one from the album. The video's Uri is the
 * result (RESULT_OK) and is kept as a draft; cancel deletes the recording. Views are bound by RecordActivity_ViewBinding.
 */
public class RecordActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final int PICK_VIDEO = 1;
    SurfaceView cameraShowView;
    ImageView swicthCamera;
    ImageView recordButton;
    RelativeLayout record_status_on_progressroot;
    QMUIProgressBar record_progressbar;
    LinearLayout album_selector_root;
    LinearLayout record_time_root;
    TextView record_time_15;
    TextView record_time_30;
    LinearLayout record_status_on_textroot;
    TextView record_time_text;

    private Unbinder unbinder;
    private Camera camera;
    /**
     * Index passed to Camera.open; starts at 0 and the switch button cycles it.
     */
    private int cameraId;
    /**
     * Non-null exactly while a recording is running or paused; several buttons test it to tell
     * recording from preview.
     */
    private MediaRecorder recorder;
    private File file;
    private boolean paused;
    private int maxSeconds;
    private int seconds;
    private final Handler handler = new Handler();
    /**
     * Runs once a second while recording; e.g. with maxSeconds 15, the 15th tick shows 00:15 and
     * calls finishRecord instead of reposting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            if (seconds >= maxSeconds) finishRecord();
            else handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        unbinder = ButterKnife.bind(this);
        cameraShowView.getHolder().addCallback(this);
        // Fifteen seconds is the limit until the user picks 30.
        selectTime(15);
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_camera:
                // Switching is allowed only outside a recording, since the recorder has been given
                // the current camera.
                if (recorder == null && Camera.getNumberOfCameras() > 1) {
                    releaseCamera();
                    // E.g. with two cameras, id 0 goes to 1 and 1 back to 0.
                    cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                    openCamera();
                }
                break;
            case R.id.record_or_pause:
                if (recorder == null) {
                    startRecord();
                } else if (paused) {
                    recorder.resume();
                    paused = false;
                    // The tick is reposted a full second later, so a second partly elapsed before
                    // the pause is not counted.
                    handler.postDelayed(tick, 1000);
                } else {
                    recorder.pause();
                    paused = true;
                    handler.removeCallbacks(tick);
                }
                // The button shows as recording only when a recorder exists and is not paused;
                // after a failed start it stays unselected.
                recordButton.setSelected(recorder != null && !paused);
                break;
            case R.id.record_status_on_progressroot:
                finishRecord();
                break;
            case R.id.record_time_15:
                selectTime(15);
                break;
            case R.id.record_time_30:
                selectTime(30);
                break;
            case R.id.cancel:
                stopRecord();
                // Cancel removes the recording file before returning RESULT_CANCELED.
                if (file != null) file.delete();
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.album_selector:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), PICK_VIDEO);
                break;
        }
    }

    private void selectTime(int max) {
        maxSeconds = max;
        record_time_15.setAlpha(max == 15 ? 1f : 0.5f);
        record_time_30.setAlpha(max == 30 ? 1f : 0.5f);
    }

    private void showTime() {
        // Two-digit seconds fit both limits, e.g. 30 seconds shows 00:30.
        record_time_text.setText(String.format("00:%02d", seconds));
        record_progressbar.setProgress(seconds);
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
            // Rotates the preview 90 degrees, matching the orientation hint given to the recorder.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(cameraShowView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // On any failure camera stays null, so startRecord refuses to record and the switch
            // button simply tries opening again.
            camera = null;
            TUtils.toast("无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startRecord() {
        if (camera == null) {
            TUtils.toast("无法打开相机");
            return;
        }
        file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        // MediaRecorder can use the camera only once it is unlocked; stopRecord locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(cameraShowView.getHolder().getSurface());
            recorder.setOrientationHint(90);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // stopRecord releases the half-built recorder and relocks the camera, leaving the
            // screen in preview.
            stopRecord();
            TUtils.toast("无法录制视频");
            return;
        }
        seconds = 0;
        paused = false;
        // The bar's maximum equals the limit, so its value is the elapsed seconds.
        record_progressbar.setMax(maxSeconds);
        showTime();
        album_selector_root.setVisibility(View.INVISIBLE);
        record_time_root.setVisibility(View.GONE);
        record_status_on_progressroot.setVisibility(View.VISIBLE);
        record_status_on_textroot.setVisibility(View.VISIBLE);
        handler.postDelayed(tick, 1000);
    }

    private void stopRecord() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            recorder.release();
            recorder = null;
            // Relocking returns the camera to this activity for the preview, switching or another
            // recording.
            if (camera != null) camera.lock();
        }
    }

    private void finishRecord() {
        stopRecord();
        // Before any recording has started file is null and the tap does nothing.
        if (file != null) {
            new VideoDraftDbTask(this).addDraft(file.getAbsolutePath(), null);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick leaves the record screen open.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface ends any recording and frees the camera; surfaceCreated reopens it
        // when the surface returns.
        stopRecord();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        stopRecord();
        releaseCamera();
        unbinder.unbind();
        super.onDestroy();
    }
}
