/*
 * Builds a bottom-sheet style picker dialog in one of two modes: a list with two options and a
 * cancel button, or a yes/no button row. The Builder inflates the layout into a themed dialog as
 * soon as it is constructed. Chained setters store text and click listeners, and the color or size
 * overloads also style views immediately. Then createSingleButtonDialog or createTwoButtonDialog
 * switches the matching views on, applies the stored values and finishes through create(). Setters
 * must be called before a create method, because stored text is only copied into views there.
 */
package com.belvaren.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.R;

/**
 * The dialog class adds only constructors; all layout and behaviour is configured by the nested
 * Builder.
 */
public class SetTouxiangDialog extends Dialog {

    public SetTouxiangDialog(Context context) {
        super(context);
    }

    public SetTouxiangDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * One Builder owns one dialog and one inflated layout, so calling a create method twice
     * reconfigures the same dialog and views rather than producing a new dialog.
     */
    public static class Builder {
        private View layout;
        private SetTouxiangDialog dialog;
        private String title;
        private View contentView;
        private String firststr;
        private String secondstr;
        private String nostr;
        private String yesstr;
        private String cancelbustr;
        private View.OnClickListener noButtonClickListener;
        private View.OnClickListener yesButtonClickListener;
        private View.OnClickListener selectFirstListener;
        private View.OnClickListener selectSecondListener;
        private View.OnClickListener cancelButtonClickListener;

        @SuppressLint("InflateParams")
        public Builder(Context context) {

            // The dialog exists from construction, so getDialog is non-null even before any create
            // call.
            dialog = new SetTouxiangDialog(context, R.style.takepicDialog);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null root, so sizing comes from the LayoutParams passed when the
            // view is added; the SuppressLint annotation silences the lint warning about that null
            // root.
            layout = inflater.inflate(R.layout.dialog_settouxiang, null);

            dialog.addContentView(layout, new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        }

        /**
         * 返回dialog
         */
        public SetTouxiangDialog getDialog() {
            // Before a create method runs, the returned dialog shows the raw layout without the
            // stored text or listeners.
            return dialog;
        }

        /**
         * Stored only; each create method copies it into dialog_title when non-null, otherwise the
         * layout's default text stays.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Background resource and text color are applied to the title view at once, while the text
         * itself waits for a create method.
         */
        public Builder setTitle(String title, int inner, int color) {
            this.title = title;
            TextView tv = (TextView) layout.findViewById(R.id.dialog_title);
            tv.setBackgroundResource(inner);
            tv.setTextColor(color);
            return this;
        }

        /**
         * Used only by create(), which replaces whatever the R.id.content container held with this
         * view.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Stored for createTwoButtonDialog only; the single-button mode never reads the yes or no
         * values.
         */
        public Builder setyesButton(String yesstr,
                                    View.OnClickListener yesbtnlistener) {
            this.yesstr = yesstr;
            this.yesButtonClickListener = yesbtnlistener;
            return this;
        }

        public Builder setyesButton(String yesstr, int colorsign,
                                    float size, View.OnClickListener yesbtnlistener) {
            this.yesstr = yesstr;
            TextView tv = (TextView) layout.findViewById(R.id.clear_yes);
            tv.setTextColor(colorsign);
            // The size is in scaled pixels, so 16f renders as 16sp and grows with the user's
            // font-scale setting.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            this.yesButtonClickListener = yesbtnlistener;
            return this;
        }

        /**
         * Text and listener are applied by createSingleButtonDialog to select_localpic; a null
         * text keeps the layout's default label.
         */
        public Builder setFirstSelected(String firstSelectstr,
                                        View.OnClickListener listener) {
            this.firststr = firstSelectstr;
            this.selectFirstListener = listener;
            return this;
        }

        public Builder setSecondSelected(String secondSelectstr,
                                         View.OnClickListener listener) {
            this.secondstr = secondSelectstr;
            this.selectSecondListener = listener;
            return this;
        }

        public Builder setnoButton(String nostr,
                                   View.OnClickListener nobtnlistener) {
            this.nostr = nostr;
            this.noButtonClickListener = nobtnlistener;
            return this;
        }

        /**
         * Like the other no-button overload, but color and sp size are pushed onto clear_no
         * immediately.
         */
        public Builder setnoButton(String nostr, int colorSign, float textSize,
                                   View.OnClickListener nobtnlistener) {
            this.nostr = nostr;
            TextView tv = (TextView) layout.findViewById(R.id.clear_no);
            tv.setTextColor(colorSign);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            this.noButtonClickListener = nobtnlistener;
            return this;
        }

        /**
         * The listener is bound to pic_cancel_button only in single-button mode.
         */
        public Builder setcancelButton(String cancelbutstr,
                                       View.OnClickListener cancelbtnlistener) {
            this.cancelbustr = cancelbutstr;
            this.cancelButtonClickListener = cancelbtnlistener;
            return this;
        }

        public SetTouxiangDialog createSingleButtonDialog() {
            showSingleButton();
            if (firststr != null) {
                ((TextView) layout.findViewById(R.id.select_localpic))
                        .setText(firststr);
            }
            if (secondstr != null) {
                ((TextView) layout.findViewById(R.id.select_takephoto))
                        .setText(secondstr);
            }

            // Listeners are bound unconditionally, so a listener left null clears any listener
            // already on that view.
            layout.findViewById(R.id.select_localpic).setOnClickListener(
                    selectFirstListener);
            layout.findViewById(R.id.select_takephoto).setOnClickListener(
                    selectSecondListener);
            layout.findViewById(R.id.pic_cancel_button).setOnClickListener(
                    cancelButtonClickListener);

            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title))
                        .setText(title);
            }
            // create() runs after showSingleButton, so a supplied contentView lands in a content
            // area that is already visible.
            create();
            return dialog;
        }

        /**
         * Hides the option list and cancel button, then wires and labels the yes and no views
         * inside clear_ll.
         */
        public SetTouxiangDialog createTwoButtonDialog() {
            showTwoButton();
            layout.findViewById(R.id.clear_yes).setOnClickListener(
                    yesButtonClickListener);
            layout.findViewById(R.id.clear_no).setOnClickListener(
                    noButtonClickListener);
            if (yesstr != null) {
                ((TextView) layout.findViewById(R.id.clear_yes))
                        .setText(yesstr);
            }
            if (nostr != null) {
                ((TextView) layout.findViewById(R.id.clear_no)).setText(nostr);
            }
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title))
                        .setText(title);
            }
            create();

            return dialog;
        }

        @SuppressWarnings("deprecation")
        private void create() {
            // With no contentView the container keeps the visibility chosen by the show method:
            // GONE in two-button mode, VISIBLE in single-button mode; a supplied view forces it
            // visible in either mode.
            if (contentView != null) {
                LinearLayout layoutcontent = (LinearLayout) layout.findViewById(R.id.content);
                layoutcontent.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated create calls from stacking several copies of the
                // content view.
                layoutcontent.removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            // Both the back key and a touch outside the window dismiss the dialog.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        // 两个按钮时
        private void showTwoButton() {
            // Two-button mode hides the content area and cancel button and shows the clear_ll row
            // that holds the yes and no views.
            layout.findViewById(R.id.content).setVisibility(View.GONE);
            layout.findViewById(R.id.pic_cancel_button).setVisibility(View.GONE);
            layout.findViewById(R.id.pic_cancel_button).setVisibility(View.GONE);
            layout.findViewById(R.id.clear_ll).setVisibility(View.VISIBLE);
        }

        // 拍照上传时
        private void showSingleButton() {
            // Single-button mode reverses showTwoButton, showing the content area and cancel
            // button and hiding the yes/no row.
            layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.pic_cancel_button).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.pic_cancel_button).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.clear_ll).setVisibility(View.GONE);
        }
    }

}
