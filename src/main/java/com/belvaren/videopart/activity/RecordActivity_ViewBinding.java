/*
 * Binds RecordActivity's layout views to its fields and routes clicks on seven views to its single
 * onClick handler, then undoes both in unbind. The constructor finds each required view in source,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * a reference in one of the view fields, so unbind can later detach that listener. unbind can run
 * only once, because it clears target first and a second call then throws.
 */
package com.belvaren.videopart.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Holds a clickable view only so that unbind can remove its listener; the cancel and
   * album_selector views are kept nowhere else, since the target has no field for them.
   */
  private View view2131821095;

  private View view2131821093;

  private View view2131821094;

  private View view2131821099;

  private View view2131821105;

  private View view2131821104;

  private View view2131821096;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the quoted text
    // is used only in that error message.
    target.cameraShowView = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'cameraShowView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'swicthCamera' and method 'onClick'");
    target.swicthCamera = Utils.castView(view, R.id.switch_camera, "field 'swicthCamera'", ImageView.class);
    view2131821093 = view;
    // Butterknife's debouncing listener ignores a click that comes right after another one, so a
    // rapid double tap on a button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners forward to the same target.onClick, so that method has to tell the
        // views apart by the clicked view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_or_pause, "field 'recordButton' and method 'onClick'");
    target.recordButton = Utils.castView(view, R.id.record_or_pause, "field 'recordButton'", ImageView.class);
    view2131821095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_status_on_progressroot, "field 'record_status_on_progressroot' and method 'onClick'");
    target.record_status_on_progressroot = Utils.castView(view, R.id.record_status_on_progressroot, "field 'record_status_on_progressroot'", RelativeLayout.class);
    view2131821099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.record_progressbar = Utils.findRequiredViewAsType(source, R.id.record_progress_bar, "field 'record_progressbar'", QMUIProgressBar.class);
    target.album_selector_root = Utils.findRequiredViewAsType(source, R.id.album_selector_root, "field 'album_selector_root'", LinearLayout.class);
    target.record_time_root = Utils.findRequiredViewAsType(source, R.id.record_time_root, "field 'record_time_root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.record_time_15, "field 'record_time_15' and method 'onClick'");
    target.record_time_15 = Utils.castView(view, R.id.record_time_15, "field 'record_time_15'", TextView.class);
    view2131821104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_time_30, "field 'record_time_30' and method 'onClick'");
    target.record_time_30 = Utils.castView(view, R.id.record_time_30, "field 'record_time_30'", TextView.class);
    view2131821105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.record_status_on_textroot = Utils.findRequiredViewAsType(source, R.id.record_status_on_textroot, "field 'record_status_on_textroot'", LinearLayout.class);
    target.record_time_text = Utils.findRequiredViewAsType(source, R.id.record_time_text, "field 'record_time_text'", TextView.class);
    // Cancel is wired only for clicks and is not stored on the target, so only the listener
    // reference needs clearing later.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view2131821094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_selector, "method 'onClick'");
    view2131821096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail on the null check above
    // instead of touching views that were already released.
    this.target = null;

    target.cameraShowView = null;
    target.swicthCamera = null;
    target.recordButton = null;
    target.record_status_on_progressroot = null;
    target.record_progressbar = null;
    target.album_selector_root = null;
    target.record_time_root = null;
    target.record_time_15 = null;
    target.record_time_30 = null;
    target.record_status_on_textroot = null;
    target.record_time_text = null;

    // Removing each listener drops the anonymous class, which holds the final target, so the view
    // no longer keeps the activity reachable.
    view2131821093.setOnClickListener(null);
    view2131821093 = null;
    view2131821095.setOnClickListener(null);
    view2131821095 = null;
    view2131821099.setOnClickListener(null);
    view2131821099 = null;
    view2131821104.setOnClickListener(null);
    view2131821104 = null;
    view2131821105.setOnClickListener(null);
    view2131821105 = null;
    view2131821094.setOnClickListener(null);
    view2131821094 = null;
    view2131821096.setOnClickListener(null);
    view2131821096 = null;
  }
}
