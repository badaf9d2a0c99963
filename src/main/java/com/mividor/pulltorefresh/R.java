package com.mividor.pulltorefresh;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f050027;
        public static final int slide_in_from_top = 0x7f050028;
        public static final int slide_out_to_bottom = 0x7f05002b;
        public static final int slide_out_to_top = 0x7f05002c;
    }
    public static final class attr {
        public static final int customListView = 0x7f01010c;
        public static final int ptrAdapterViewBackground = 0x7f01011d;
        public static final int ptrAnimationStyle = 0x7f010119;
        public static final int ptrDrawable = 0x7f010113;
        public static final int ptrDrawableBottom = 0x7f01011f;
        public static final int ptrDrawableEnd = 0x7f010115;
        public static final int ptrDrawableStart = 0x7f010114;
        public static final int ptrDrawableTop = 0x7f01011e;
        public static final int ptrHeaderBackground = 0x7f01010e;
        public static final int ptrHeaderSubTextColor = 0x7f010110;
        public static final int ptrHeaderTextAppearance = 0x7f010117;
        public static final int ptrHeaderTextColor = 0x7f01010f;
        public static final int ptrListViewExtrasEnabled = 0x7f01011b;
        public static final int ptrMode = 0x7f010111;
        public static final int ptrOverScroll = 0x7f010116;
        public static final int ptrRefreshableViewBackground = 0x7f01010d;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01011c;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01011a;
        public static final int ptrShowIndicator = 0x7f010112;
        public static final int ptrSubHeaderTextAppearance = 0x7f010118;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090015;
        public static final int activity_vertical_margin = 0x7f090050;
        public static final int header_footer_left_right_padding = 0x7f090170;
        public static final int header_footer_top_bottom_padding = 0x7f090171;
        public static final int indicator_corner_radius = 0x7f090184;
        public static final int indicator_internal_padding = 0x7f090185;
        public static final int indicator_right_padding = 0x7f090186;
    }
    public static final class drawable {
        public static final int indicator_bg_bottom = 0x7f0206cf;
        public static final int indicator_bg_top = 0x7f0206d0;
        public static final int pulltorefresh_loading = 0x7f020757;
    }
    public static final class id {
        public static final int both = 0x7f0e003a;
        public static final int disabled = 0x7f0e003b;
        public static final int fl_inner = 0x7f0e083c;
        public static final int flip = 0x7f0e0041;
        public static final int manualOnly = 0x7f0e003c;
        public static final int pullDownFromTop = 0x7f0e003d;
        public static final int pullFromEnd = 0x7f0e003e;
        public static final int pullFromStart = 0x7f0e003f;
        public static final int pullUpFromBottom = 0x7f0e0040;
        public static final int pull_to_refresh_image = 0x7f0e051c;
        public static final int pull_to_refresh_progress = 0x7f0e083b;
        public static final int pull_to_refresh_sub_text = 0x7f0e051f;
        public static final int pull_to_refresh_text = 0x7f0e051e;
        public static final int rotate = 0x7f0e0042;
    }
    public static final class layout {
        public static final int pull_to_refresh_header_vertical = 0x7f040223;
    }
    public static final class mipmap {
        public static final int default_ptr_flip = 0x7f030000;
        public static final int default_ptr_rotate = 0x7f030001;
        public static final int ic_launcher = 0x7f030002;
        public static final int ic_pulltorefresh_arrow = 0x7f030003;
        public static final int indicator_arrow = 0x7f030004;
        public static final int pulltorefresh_loading_1 = 0x7f030005;
        public static final int pulltorefresh_loading_10 = 0x7f030006;
        public static final int pulltorefresh_loading_11 = 0x7f030007;
        public static final int pulltorefresh_loading_12 = 0x7f030008;
        public static final int pulltorefresh_loading_2 = 0x7f030009;
        public static final int pulltorefresh_loading_3 = 0x7f03000a;
        public static final int pulltorefresh_loading_4 = 0x7f03000b;
        public static final int pulltorefresh_loading_5 = 0x7f03000c;
        public static final int pulltorefresh_loading_6 = 0x7f03000d;
        public static final int pulltorefresh_loading_7 = 0x7f03000e;
        public static final int pulltorefresh_loading_8 = 0x7f03000f;
        public static final int pulltorefresh_loading_9 = 0x7f030010;
    }
    public static final class string {
        public static final int app_name = 0x7f08013f;
        public static final int pull_to_refresh_footer_gone = 0x7f0801a7;
        public static final int pull_to_refresh_footer_pull_label = 0x7f0801a8;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f0801a9;
        public static final int pull_to_refresh_footer_release_label = 0x7f0801aa;
        public static final int pull_to_refresh_pull_label = 0x7f0801ab;
        public static final int pull_to_refresh_refreshing_label = 0x7f0801ac;
        public static final int pull_to_refresh_release_label = 0x7f0801ad;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a PullToRefresh.
         * <p>Includes the following attributes:</p>
         * <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #PullToRefresh_customListView com.mividor.pulltorefresh:customListView}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.mividor.pulltorefresh:ptrAdapterViewBackground}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.mividor.pulltorefresh:ptrAnimationStyle}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrDrawable com.mividor.pulltorefresh:ptrDrawable}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.mividor.pulltorefresh:ptrDrawableBottom}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.mividor.pulltorefresh:ptrDrawableEnd}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.mividor.pulltorefresh:ptrDrawableStart}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.mividor.pulltorefresh:ptrDrawableTop}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.mividor.pulltorefresh:ptrHeaderBackground}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.mividor.pulltorefresh:ptrHeaderSubTextColor}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.mividor.pulltorefresh:ptrHeaderTextAppearance}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.mividor.pulltorefresh:ptrHeaderTextColor}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.mividor.pulltorefresh:ptrListViewExtrasEnabled}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrMode com.mividor.pulltorefresh:ptrMode}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.mividor.pulltorefresh:ptrOverScroll}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.mividor.pulltorefresh:ptrRefreshableViewBackground}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.mividor.pulltorefresh:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.mividor.pulltorefresh:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.mividor.pulltorefresh:ptrShowIndicator}</code></td><td></td></tr>
        <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.mividor.pulltorefresh:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
        </table>
         * @see #PullToRefresh_customListView
         * @see #PullToRefresh_ptrAdapterViewBackground
         * @see #PullToRefresh_ptrAnimationStyle
         * @see #PullToRefresh_ptrDrawable
         * @see #PullToRefresh_ptrDrawableBottom
         * @see #PullToRefresh_ptrDrawableEnd
         * @see #PullToRefresh_ptrDrawableStart
         * @see #PullToRefresh_ptrDrawableTop
         * @see #PullToRefresh_ptrHeaderBackground
         * @see #PullToRefresh_ptrHeaderSubTextColor
         * @see #PullToRefresh_ptrHeaderTextAppearance
         * @see #PullToRefresh_ptrHeaderTextColor
         * @see #PullToRefresh_ptrListViewExtrasEnabled
         * @see #PullToRefresh_ptrMode
         * @see #PullToRefresh_ptrOverScroll
         * @see #PullToRefresh_ptrRefreshableViewBackground
         * @see #PullToRefresh_ptrRotateDrawableWhilePulling
         * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @see #PullToRefresh_ptrShowIndicator
         * @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f,
            0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113,
            0x7f010114, 0x7f010115, 0x7f010116, 0x7f010117,
            0x7f010118, 0x7f010119, 0x7f01011a, 0x7f01011b,
            0x7f01011c, 0x7f01011d, 0x7f01011e, 0x7f01011f
        };
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#customListView}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_customListView = 0;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrAdapterViewBackground}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 17;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrAnimationStyle}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAnimationStyle = 13;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrDrawable}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawable = 7;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrDrawableBottom}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableBottom = 19;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrDrawableEnd}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableEnd = 9;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrDrawableStart}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableStart = 8;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrDrawableTop}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableTop = 18;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrHeaderBackground}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderBackground = 2;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrHeaderSubTextColor}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 4;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrHeaderTextAppearance}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 11;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrHeaderTextColor}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 3;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrListViewExtrasEnabled}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrMode}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrMode = 5;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrOverScroll}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrOverScroll = 10;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrRefreshableViewBackground}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 1;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrRotateDrawableWhilePulling}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrScrollingWhileRefreshingEnabled}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrShowIndicator}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrShowIndicator = 6;
        /**
         * <p>This symbol is the offset where the <code>{@link com.mividor.pulltorefresh.R.attr#ptrSubHeaderTextAppearance}</code>
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;
    };
}
