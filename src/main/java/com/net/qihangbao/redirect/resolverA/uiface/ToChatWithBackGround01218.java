/*
 * Lets the user pick a chat background, either from a server-supplied list or from a cropped
 * gallery image. On creation, a worker thread fetches the list and posts it to MyHandler, which
 * builds a three-column grid. Tapping a tile starts a second worker that reports the new
 * background back through the same handler. A gallery pick goes to UCrop first, and the crop is
 * uploaded by UploadFileTask_01168 with the handler. Every server reply therefore reaches the UI
 * through MyHandler on the main thread, keyed by message code.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UploadFileTask_01168;
import com.net.qihangbao.redirect.resolverA.interface4.BaseRecyclerAdapter;
import com.net.qihangbao.redirect.resolverA.interface4.SetBackGroundAdapter01218;
import com.net.qihangbao.redirect.resolverA.interface4.SpaceItemDecoration;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ToChatWithBackGround01218 extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout return_linear;
    private LinearLayout sel_system_pic;
    private RecyclerView recyclerView;
    private Context mContext;
    private UsersManage_01168 usersManage;
    private SetBackGroundAdapter01218 setBackGroundAdapter;
    /**
     * Built during field initialisation, so the handler binds to the main thread's looper, and
     * messages sent from the worker threads are handled there.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Request code for the gallery picker. It only has to differ from UCrop.REQUEST_CROP, because
     * onActivityResult tells the two results apart by this code.
     */
    private static final int PIC_SELECT = 0x1;
    /**
     * Fixed crop destination in the external storage root. Every crop writes to this same
     * photo.jpg and overwrites the previous one.
     */
    private File file = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_chat_with_back_01218);
        mContext = this;
        usersManage = new UsersManage_01168();
        // Views are looked up before the load starts, so recyclerView is already set when
        // showImage runs from the handler.
        initView();
        initData();
    }

    private void initView() {
        return_linear = findABindView(R.id.return_linear, true);
        sel_system_pic = findABindView(R.id.sel_system_pic, true);
        recyclerView = findABindView(R.id.recyclerView, false);
    }

    private void initData() {
        findChatBackGround();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.sel_system_pic:
                // ACTION_PICK limited to image MIME types in external media. The result comes back
                // to onActivityResult with PIC_SELECT.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PIC_SELECT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (PIC_SELECT == requestCode) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Crops to a 9:16 portrait ratio into the fixed file. UCrop then returns its
                    // own result with UCrop.REQUEST_CROP, which the next block handles.
                    UCrop.of(uri, Uri.fromFile(file))
                            .withAspectRatio(9, 16)
                            .start(this);
                }
            }

            // This is a separate if rather than an else, because the pick result and the crop
            // result arrive in different onActivityResult calls under the same RESULT_OK check.
            if (UCrop.REQUEST_CROP == requestCode) {
                Uri output = UCrop.getOutput(data);
                String path = output.getPath().replace("file:///", "");
                // Passes the handler along, so the upload's outcome comes back through MyHandler
                // like the other replies.
                new UploadFileTask_01168(this, myHandler).execute(path, Util.userid);
            }
        }
    }


    /**
     * The network call runs off the main thread. Its raw reply string is posted as message 1,
     * where it is parsed and shown.
     */
    private void findChatBackGround() {
        new Thread(() -> {
            String re = usersManage.chatBackground(new String[]{Util.userid});
            myHandler.sendMessage(myHandler.obtainMessage(1, re));
        }).start();
    }

    /**
     * Fills a three-column grid with rows parsed from message 1. Each tap both saves the choice on
     * the server and highlights the tile.
     */
    private void showImage(List<Map<String, String>> data) {
        setBackGroundAdapter = new SetBackGroundAdapter01218(this);
        setBackGroundAdapter.addDatas(data);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(18, 1));
        recyclerView.setAdapter(setBackGroundAdapter);

        setBackGroundAdapter.addOnItemClickListener(new BaseRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Each row is a map, and its "picture_url" entry is the value sent to the server
                // as the new background.
                modfiyBackGround((String) ((Map) obj).get("picture_url"));
                // The highlight changes right away and does not wait for the server to confirm.
                // Success or failure shows up only as the toast from message 2.
                setBackGroundAdapter.setSelected(position);
            }
        });
    }


    /**
     * Sends the user id and chosen URL on a worker thread. The reply is posted as message 2.
     */
    private void modfiyBackGround(String backGroundUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String re = usersManage.modChatBackground(new String[]{Util.userid, backGroundUrl});
                myHandler.sendMessage(myHandler.obtainMessage(2, re));
            }
        }).start();
    }

    /**
     * Looks up a view and, if asked, registers this activity as its click listener. The unchecked
     * cast lets each caller take the type it assigns to. A missing view is returned as null and
     * gets no listener.
     */
    private <T extends View> T findABindView(int viewId, boolean bindClickListener) {
        View view = findViewById(viewId);
        if (bindClickListener && view != null)
            view.setOnClickListener(this);
        return (T) view;
    }

    /**
     * Needs no extras, because the screen loads everything from Util.userid.
     */
    public static void openActivity(Context context){
        context.startActivity(new Intent(context, ToChatWithBackGround01218.class));
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed activity
     * reachable. Code 1 carries the background list, code 2 the modify reply, and code 101 an
     * image URL to apply.
     */
    static class MyHandler extends Handler {
        private WeakReference<ToChatWithBackGround01218> context;

        public MyHandler(ToChatWithBackGround01218 activity) {
            context = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, every message is dropped without effect.
            if (context.get() != null) {
                if (msg.what == 1) {
                    String result = (String) msg.obj;
                    // An empty reply is ignored, so the grid stays unfilled.
                    if (!"".equals(result)) {
                        NetworkJSONProcessing networkJSONProcessing = new NetworkJSONProcessing(result);
                        List<Map<String, String>> data = networkJSONProcessing.getJsonToListNonMvpBackGroundImage();
                        context.get().showImage(data);
                    }
                }
                if (msg.what == 2) {
                    String result = (String) msg.obj;
                    if (!"".equals(result)) {
                        NetworkJSONProcessing networkJSONProcessing = new NetworkJSONProcessing(result);
                        String backResult = networkJSONProcessing.getBackResult();
                        // A back result of "1" shows the success toast. Any other value shows the
                        // failure toast.
                        if ("1".equals(backResult))
                            Toast.makeText(context.get(), "修改成功", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context.get(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }

                // The string in msg.obj is applied directly as the new background through the same
                // modify request a grid tap uses.
                if (msg.what == 101) {
                    String imageUrl = (String) msg.obj;
                    context.get().modfiyBackGround(imageUrl);
                }
            }
        }
    }


}
