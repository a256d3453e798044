/*
 * Lists the user's group chats. Each row shows the group's name and a nine-cell grid of its member
 * photos, and a tap opens ChatActivity_KF_01196 in group mode for that group. getView recycles row
 * views through a HolderView stored in the view tag. It turns the group's comma-separated photo
 * string into a list of full image URLs and hands that list to NineGridImageView, which draws each
 * cell through mAdapter using Picasso.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import com.net.qihangbao.classroot.util.Util;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("NewApi")
public class Activity_Group_Chat_Adapter_01165 extends BaseAdapter {
    private ArrayList<Member_A01165> list; // 整合集合接受一次界面不够的数据
    private Context context;
    private PopupWindow popupWindow;
    private Activity activity;
    private DisplayImageOptions options;
    private HolderView holderView = null;
    private int unusedCounter;
    protected Handler requesetHandler;
    private ListView listview;

    /**
     * Loads each grid cell's URL with Picasso, showing the loading drawable in the meantime and
     * the no-photo drawable if the load fails; image views come from the base class's default.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String s) {
            Picasso.with(context).load(s).placeholder(R.drawable.loading).error(R.drawable.a_no_photo_01165).into(imageView);
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };


    /**
     * The list is kept by reference, so changes made by the caller appear once the adapter is
     * notified.
     */
    public Activity_Group_Chat_Adapter_01165(ArrayList<Member_A01165> list, Context context) {
        LogDetect.send(LogDetect.DataType.basicType, "feimiao_jiaoyijilv适配器: ", "Activity_Group_Chat_Adapter_01165");
        this.context = context;
        this.list = list;
        requesetHandler = requesetHandler;
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
    }

    @Override
    public int getCount() {
        // Count, item and id all come straight from the list, and the id is the row position.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated and its views looked up once; later bindings reuse them through
        // the tag.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.activity_group_chat_adapter_01165, null);
            LogDetect.send(LogDetect.DataType.specialType, "----01182页面初始化控件-----", "初始化");
            holderView.rechargeimg = (NineGridImageView) view.findViewById(R.id.rechargeimg);
            holderView.group_chat_lin = (LinearLayout) view.findViewById(R.id.group_chat_lin);
            holderView.group_name = (TextView) view.findViewById(R.id.group_name);

            view.setTag(holderView);
        } else if (view.getTag() instanceof HolderView) {
            holderView = (HolderView) view.getTag();
        }

        // getPhoto must not be null here. Entries without 'http' get Util.HeadImgUploadUrl
        // prepended, so 'a.jpg,b.jpg' yields two prefixed URLs, while an empty string still yields
        // one entry, the bare prefix.
        String[] photo = list.get(position).getPhoto().split(",");
        LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos.length: ", photo.length);
        LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos: ", photo);
        List<String> photo_list = new ArrayList<>();
        for (int i = 0; i < photo.length; i++) {
            if (!photo[i].contains("http")) {
                photo[i] = Util.HeadImgUploadUrl+photo[i];
            }
            photo_list.add(photo[i]);
        }

        LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ", photo_list.size());
        LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ", photo_list);
        holderView.rechargeimg.setAdapter(mAdapter);
        holderView.rechargeimg.setImagesData(photo_list);
        LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165: ", list.get(position).getName());

        holderView.group_name.setText(list.get(position).getName());


        // The listener is replaced on every bind and captures the final position, so a recycled
        // row opens the group it now shows.
        holderView.group_chat_lin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context,ChatActivity_KF_01196.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("nickname", list.get(position).getName());
                // The raw comma-separated photo string is passed, not the prefixed URLs built
                // above; is_group goes as the string "1".
                intent.putExtra("photo", list.get(position).getPhoto());
                intent.putExtra("is_group", "1");
                context.startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Static, so it keeps no reference to the adapter; there is one per inflated row.
     */
    static class HolderView {
        private NineGridImageView rechargeimg;
        private LinearLayout group_chat_lin;
        private TextView group_name;

    }
}
