package cn.calvafen.indexstickyview;

public final class R {

    private R(){}


    /** Drawable */
    public final static class drawable {

        private drawable(){}

        public final static int indexstickyview_center_overlay_bg = 0x7f08017b;
    }

    /** id */
    public final static class id {

        private id(){}

        public final static int item_touch_helper_previous_elevation = 0x7f0902e7;
    }


    /** dimen */
    public final static class dimen {

        private dimen(){}

        public final static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700b2;

        public final static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700b3;

        public final static int item_touch_helper_swipe_escape_velocity = 0x7f0700b4;


    }


    /** styleable */
    public final static class styleable {

        private styleable(){}

        /**
         * IndexStickyView
         */
        public final static int[] IndexStickyView = new int[]{
                R.attr.sideBarBackgroundColor,
                R.attr.sideBarFocusBackgroundColor,
                R.attr.sideBarFocusTextColor,
                R.attr.sideBarTextColor,
                R.attr.sideBarTextSize,
                R.attr.sideBarTextSpace,
                R.attr.sideBarWidth
        };
        public final static int IndexStickyView_sideBarBackgroundColor = 0x0;
        public final static int IndexStickyView_sideBarFocusBackgroundColor = 0x1;
        public final static int IndexStickyView_sideBarFocusTextColor = 0x2;
        public final static int IndexStickyView_sideBarTextColor = 0x3;
        public final static int IndexStickyView_sideBarTextSize = 0x4;
        public final static int IndexStickyView_sideBarTextSpace = 0x5;
        public final static int IndexStickyView_sideBarWidth = 0x6;

        /**
         * RecyclerView
         */
        public final static int[] RecyclerView = new int[]{
                android.R.attr.orientation,
                android.R.attr.descendantFocusability,
                0x7f0400b6,
                0x7f0400b7,
                0x7f0400b8,
                0x7f0400b9,
                0x7f0400ba,
                R.attr.layoutManager,
                R.attr.reverseLayout,
                R.attr.spanCount,
                R.attr.stackFromEnd
        };
        public final static int RecyclerView_android_orientation = 0x0;
        public final static int RecyclerView_android_descendantFocusability = 0x1;
        public final static int RecyclerView_fastScrollEnabled = 0x2;
        public final static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x3;
        public final static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x4;
        public final static int RecyclerView_fastScrollVerticalThumbDrawable = 0x5;
        public final static int RecyclerView_fastScrollVerticalTrackDrawable = 0x6;
        public final static int RecyclerView_layoutManager = 0x7;
        public final static int RecyclerView_reverseLayout = 0x8;
        public final static int RecyclerView_spanCount = 0x9;
        public final static int RecyclerView_stackFromEnd = 0xa;
    }


    public final static class attr {

        private attr(){}

        /**
         * 侧边栏背景色
         */
        public final static int sideBarBackgroundColor = 0x7f04019c;

        /**
         * 侧边栏获取焦点时背景色
         */
        public final static int sideBarFocusBackgroundColor = 0x7f04019d;

        /**
         * 侧边栏获取焦点时字体颜色
         */
        public final static int sideBarFocusTextColor = 0x7f04019e;

        /**
         * 侧边栏文字颜色
         */
        public final static int sideBarTextColor = 0x7f04019f;

        /**
         * 侧边栏文字大小
         */
        public final static int sideBarTextSize = 0x7f0401a0;

        /**
         * 侧边栏文字间隔
         */
        public final static int sideBarTextSpace = 0x7f0401a1;

        /**
         * 侧边栏宽度
         */
        public final static int sideBarWidth = 0x7f0401a2;

        /**
         * layoutManager
         */
        public final static int layoutManager = 0x7f0400fd;

        /**
         * reverseLayout
         */
        public final static int reverseLayout = 0x7f040181;

        /**
         * spanCount
         */
        public final static int spanCount = 0x7f0401a4;

        /**
         * stackFromEnd
         */
        public final static int stackFromEnd = 0x7f0401d6;
    }
}
