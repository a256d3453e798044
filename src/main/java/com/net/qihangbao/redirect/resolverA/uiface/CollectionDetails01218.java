/*
 * Shows one saved item handed over through a static field. openAcitvity stores the CollectionInfo
 * and starts this screen, and initData fills in the sender's avatar, name and saved time. It then
 * shows text, an image or a video thumbnail depending on the collection type, and tapping the
 * thumbnail opens ChatPageVideoPlayback01218 with the item's content as the URL.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;

import java.text.SimpleDateFormat;

/**
 * 收藏详情
 */
public class CollectionDetails01218 extends AppCompatActivity {
    private ImageView usrHeadPic,usr_content_image;
    private ImageView video_pic;
    private TextView usrName,usrContent,usrDate;
    private RelativeLayout video_relative;

    /**
     * Static so openAcitvity can pass the item without putting it in the Intent; it keeps its
     * value after the screen closes until the next call replaces it.
     */
    private static CollectionInfo msg;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_details_01218);
        initView();
        initData();
    }

    private void initView(){
        findViewById(R.id.return_linear).setOnClickListener(v->finish());
        usrHeadPic = findViewById(R.id.usr_head_pic);
        usrName = findViewById(R.id.usr_name);
        usrContent = findViewById(R.id.usr_content_text);
        usr_content_image = findViewById(R.id.usr_content_image);
        usrDate = findViewById(R.id.usr_date);
        video_relative = findViewById(R.id.video_relative);
        video_pic = findViewById(R.id.video_pic);
    }

    private void initData(){
        // initData runs from onCreate on the main thread, so runOnUiThread executes the block
        // immediately.
        runOnUiThread(()->{
            // If openAcitvity did not assign msg first, it is null and every view keeps its layout
            // defaults.
            if (msg!=null){
                Glide.with(this).load(msg.getBe_from_user_photo()).asBitmap().into(usrHeadPic);
                usrName.setText(msg.getBe_from_user_name());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                usrDate.setText("收藏于 "+ df.format(msg.getCollection_time()));
                // Type 2 treats content as a local image file path, type 0 as plain text, and type
                // 3 as the video URL with getVideo_pic as a thumbnail file path; any other type
                // hides no views.
                if (2 == msg.getCollection_type()){
                    usrContent.setVisibility(View.GONE);
                    video_relative.setVisibility(View.GONE);
                    Bitmap bm = BitmapFactory.decodeFile(msg.getContent());
                    usr_content_image.setImageBitmap(bm);
                }else if (msg.getCollection_type()==0){
                    video_relative.setVisibility(View.GONE);
                    usr_content_image.setVisibility(View.GONE);
                    usrContent.setText(msg.getContent());
                }else if (3 == msg.getCollection_type()){
                    usrContent.setVisibility(View.GONE);
                    usr_content_image.setVisibility(View.GONE);
                    video_pic.setImageBitmap(BitmapFactory.decodeFile(msg.getVideo_pic()));
                    video_relative.setOnClickListener(v->{
                        ChatPageVideoPlayback01218.openActivity(this,video_relative,msg.getContent());
                    });
                }
            }
        });
    }

    public static void openAcitvity(Context context,CollectionInfo msg01218){
        msg = msg01218;
        // No extras are passed; the item travels only through msg, which is assigned just before
        // the start.
        context.startActivity(new Intent(context,CollectionDetails01218.class));
    }
}
