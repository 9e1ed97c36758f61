/*
 * Builds a bottom-gravity Dialog listing the comments of one video and posting new ones to the
 * SzVideo actions. getdialog sets up the list and send button, stores the activity, nid and cid
 * for later reloads, and starts a getComment request at once. Each request carries siteid, the id
 * as vid, cid, the device id and, when logged in, the uid. Replies are handled in send: a
 * getComment reply fills the adapter, and a successful doComment clears the input and asks for the
 * list again.
 */
package com.belvaren.videopart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velteto.R;

/**
 * Bottom sheet with the comments of one item (nid in channel cid) and a box to add one.
 * The caller shows the dialog and sets its width.
 */
public class CommentDialog {
    private static final String API = "https://app.news.example/jhxtapi//api.php?s=/SzVideo/";
    private final HttpUtils httpUtils = new HttpUtils();
    private ArrayAdapter<String> adapter;
    private Activity context;
    private String nid;
    private String cid;

    public Dialog getdialog(final Activity context, final String nid, final String cid) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.video_comment_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        ListView lv = (ListView) dialog.findViewById(R.id.video_comment_lv);
        // The empty view shows while the adapter has no rows, including before the first reply.
        lv.setEmptyView(dialog.findViewById(R.id.video_comment_empty));
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        final EditText et = (EditText) dialog.findViewById(R.id.video_comment_et);
        dialog.findViewById(R.id.video_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et.getText().toString().trim();
                // Blank or whitespace-only input is rejected before any request is made.
                if (TextUtils.isEmpty(content)) {
                    TUtils.toast("请输入评论内容");
                    return;
                }
                RequestParams params = params(context, nid, cid);
                params.addBodyParameter("content", content);
                send("doComment", params, et);
            }
        });
        // Kept in fields because send reloads the list after a comment and needs these values
        // there.
        this.context = context;
        this.nid = nid;
        this.cid = cid;
        send("getComment", params(context, nid, cid), null);
        return dialog;
    }

    private RequestParams params(Activity context, String nid, String cid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", nid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        // uid is added only when a user is stored, so logged-out requests are identified by device
        // alone.
        if (SPUtil.getInstance().getUser() != null)
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        return params;
    }

    /** getComment's list replaces the shown one; a comment sent is followed by a fresh list. */
    private void send(String action, RequestParams params, final EditText sent) {
        httpUtils.send(HttpRequest.HttpMethod.POST, API + action, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // 209 clears the shown list for either action, so the empty view appears.
                if (obj != null && obj.getIntValue("code") == 209) {
                    adapter.clear();
                    return;
                }
                // Any other non-200 reply shows the server's msg, or a network message when the
                // body did not parse; the list is left as it is.
                if (obj == null || obj.getIntValue("code") != 200) {
                    TUtils.toast(obj == null ? "网络连接失败" : obj.getString("msg"));
                    return;
                }
                // sent is non-null only for doComment: success clears the box and starts a
                // getComment whose reply takes the path below.
                if (sent != null) {
                    sent.setText(null);
                    send("getComment", params(context, nid, cid), null);
                    return;
                }
                adapter.clear();
                JSONArray data = obj.getJSONArray("data");
                // Each entry becomes one row "nickname：content"; a missing data array leaves the
                // list empty.
                for (int i = 0; data != null && i < data.size(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    adapter.add(c.getString("nickname") + "：" + c.getString("content"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only shows a message; the list and input are untouched.
                TUtils.toast("无法连接到服务器");
            }
        });
    }
}
