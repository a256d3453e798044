/*
 * Builds pages of animated GIF faces for a pager. initDynamicFaces lists the .gif names in the
 * dongtu asset folder, and getPagerCount tells how many pages they fill. viewPagerItem builds one
 * page's GridView backed by FaceDyGVAdapter. Tapping a cell reads the text of that cell's second
 * child and passes it to the caller's ICallBackClick.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDynamicUtil {
    public static View viewPagerItem(Context context, int position, List<String> staticFaces, int mColumns, int rows, ICallBackClick callBackClick) {
        // 创建GridView
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, and the GridView found inside it is what gets returned, not the
        // inflated root.
        View inflaterView = inflater.inflate(R.layout.face_gridview_01202, null);
        GridView staticGridView = inflaterView.findViewById(R.id.chart_face_gv);

        List<String> staticFacesList = new ArrayList<>();
        // 截取当前页的表情
        int pageSize = mColumns * rows;
        int end = pageSize * (position + 1);
        // Takes the page slice from position*pageSize up to its end, capped at the list size. For
        // example, with 7 columns, 3 rows, 45 faces and position 2, it copies indices 42 to 44. A
        // position at or past getPagerCount makes subList throw.
        staticFacesList.addAll(staticFaces.subList(position * pageSize, end > staticFaces.size() ? staticFaces.size() : end));
        FaceDyGVAdapter mGvAdapter = new FaceDyGVAdapter(staticFacesList, context);
        staticGridView.setAdapter(mGvAdapter);
        staticGridView.setNumColumns(mColumns);

        // 单击表情执行的操作
        staticGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LinearLayout layout = (LinearLayout) view;
                    // Assumes each cell is a LinearLayout whose second child is the TextView.
                    // FaceDyGVAdapter fills that text with the asset path "dongtu/<name>", so the
                    // callback gets the path, not the bare name. A failed cast is caught and only
                    // printed.
                    TextView textView = (TextView) layout.getChildAt(1);
                    String text = textView.getText().toString();
                    callBackClick.requestGifPath(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return staticGridView;
    }

    public interface ICallBackClick {
        void requestGifPath(String staticFacesList);
    }

    /**
     * 判断页数
     *
     * @param totalCount
     * @param pageSize
     * @param row
     * @return
     */
    public static int getPagerCount(int totalCount, int pageSize, int row) {
        int count = totalCount;
        int pageCount = pageSize * row;
        // Ceiling division. With 45 faces, pageSize 7 and row 3, each page holds 21, giving 3
        // pages; 42 faces give exactly 2. A zero pageSize or row throws ArithmeticException.
        int num = totalCount % pageCount == 0 ? count / pageCount : count / pageCount + 1;
        return num;
    }

    /**
     * 初始化动态表情数据
     *
     * @param context
     * @return
     */
    public static List<String> initDynamicFaces(Context context) {
        List staticFacesList = null;
        try {
            staticFacesList = new ArrayList();
            // list() returns bare file names. On any exception the list built so far is returned,
            // and it is non-null because it is created before the listing.
            String[] faces = context.getAssets().list("dongtu");
            //将Assets中的表情名称转为字符串一一添加进staticFacesList
            for (int i = 0; i < faces.length; i++) {
                if (faces[i].endsWith(".gif")) {
                    staticFacesList.add((faces[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return staticFacesList;
    }
}
