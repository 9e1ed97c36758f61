/*
 * A plain holder of public widget references for a list row (check box, cover, texts, content
 * group, progress bar and buttons); it has no logic, and callers fill and read its fields.
 */
package com.ximalaya.ting.android.opensdk.test.data;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder  {
	public CheckBox checkBox;
	public ImageView cover;
	public TextView intro;
	public ViewGroup content;
	public TextView title;
	public ProgressBar progressBar;
	public Button downloadStatue;
	public TextView status;
	public Button pause;
}
