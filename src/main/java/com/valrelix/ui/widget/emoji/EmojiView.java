/*
 * An emoji keyboard panel: a ViewPager of GridView pages, each holding up to 40 emoji in 8
 * columns, with a row of page-indicator dots below. All setup happens in onFinishInflate, which
 * needs the pager, the indicator container and the delete button from the inflated layout. Tapping
 * a cell turns its code point into a string and inserts it at the cursor of the EditText given
 * through setEditText. The delete button sends a backspace key event to that same field. Page
 * changes move the highlighted dot through selectPage, and currentPage records which dot is
 * selected.
 */
package com.valrelix.ui.widget.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.text.EmojiCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrelix.ui.R;

/**
 * 表情键盘视图控件
 */
public class EmojiView extends RelativeLayout {

    private ViewPager viewPager;

    private ImageView deleteButton;

    private EditText editText;

    private LinearLayout indicatorContainer;

    /**
     * One dot per page, keyed by page index, so selectPage can reach the old and new dots
     * directly.
     */
    private SparseArray<ImageView> indicators;

    /**
     * 当前选中的页码
     */
    private int currentPage = 0;

    /**
     * 分页页数
     */
    private int pageCount;

    /**
     * 页码指示器圆点的尺寸(直径)
     */
    private int indicatorSize;

    /**
     * 选中状态的指示器
     */
    private GradientDrawable selectedIndicator;

    /**
     * 未选中状态的指示器
     */
    private GradientDrawable normalIndicator;

    /**
     * 表情项的宽度和高度
     */
    private int emojiSize;

    /**
     * 表情的字体大小
     */
    private int fontSize;

    /**
     * 表情的字体颜色
     */
    private int textColor;

    /**
     * The order of this array is the grid order. The item at page p and cell c is
     * emojiCodePoints[p * 40 + c].
     */
    public static final int[] emojiCodePoints = {128522, 128518, 128578, 128567, 128557, 128516, 128517, 129300,
            128580, 128559, 128521, 128565, 128540, 128527, 128552, 128512, 128561, 128548, 128560, 128555, 128536,
            128562, 128514, 128525, 128526, 128131, 129297, 129301, 128129, 128373, 128168, 128143, 128148, 128640,
            128079, 128064, 128169, 128077, 127975, 128138, 128645, 128069, 128081, 128076, 128293, 128052, 128139,
            128176, 127958, 128074, 128054, 128070, 127752, 9749, 128175, 127801, 128123, 129304, 12953, 128509,
            128683, 128170, 128185, 128184, 128164, 128286, 127858, 127831, 127811, 127545, 128591, 10084, 127857,
            127867, 128059, 128227, 128046, 127942, 127541, 127836, 127861, 127817, 128056, 127881, 129344, 129521,
            129309, 129375};

    public interface OnEmojiKeyListener {

    }

    public EmojiView(Context context) {
        super(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(R.id.vp_emoji);
        indicatorContainer = findViewById(R.id.ll_page_indicator_container);
        deleteButton = findViewById(R.id.iv_btn_delete);

        // Every member that touches editText needs setEditText to have been called first; without
        // it, delete and insert do nothing.
        deleteButton.setOnClickListener(v -> {
            deleteChar();
        });

        Resources res = getResources();
        indicatorSize = res.getDimensionPixelSize(R.dimen.indicator_item_size);

        selectedIndicator = new GradientDrawable();
        selectedIndicator.setShape(GradientDrawable.RECTANGLE);
        // A radius of half the side turns the square dot into a circle.
        selectedIndicator.setCornerRadius(indicatorSize / 2);
        selectedIndicator.setColor(Color.parseColor("#CCFF4848"));

        normalIndicator = new GradientDrawable();
        normalIndicator.setShape(GradientDrawable.RECTANGLE);
        normalIndicator.setCornerRadius(indicatorSize / 2);
        normalIndicator.setColor(Color.parseColor("#34000000"));

        emojiSize = res.getDimensionPixelSize(R.dimen.emoji_item_size);
        fontSize = res.getDimensionPixelSize(R.dimen.font_size);
        textColor = res.getColor(R.color.text_color_gray_02);

        // Must run last, because building the indicator dots reads indicatorSize and the two
        // drawables set above.
        initPages();
    }

    /**
     * 设置输入表情的输入框，字符会插入到该输入框
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * 模拟文本回退删除
     */
    private void deleteChar() {
        if (editText == null) return;
        // Only a key-down is sent. The EditText's own key handling performs the backspace on that
        // event, including for a surrogate-pair emoji.
        KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.dispatchKeyEvent(deleteEvent);
    }

    /**
     * 初始化页面
     */
    private void initPages() {
        // Example: 88 code points give 88 / 40 + 1 = 3 pages, holding 40, 40 and 8 emoji.
        pageCount = emojiCodePoints.length / 40 + 1;
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pageCount);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPage(i);
            }
        });

        indicators = new SparseArray<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(getContext());
            // currentPage starts at 0, so the first dot starts out selected.
            if (i == currentPage) {
                indicator.setImageDrawable(selectedIndicator);
            } else {
                indicator.setImageDrawable(normalIndicator);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            indicator.setLayoutParams(lp);
            // lp has already been handed to the view, so changing its margins here still takes
            // effect. Neighbouring dots end up one indicatorSize apart.
            lp.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0);
            indicators.put(i, indicator);
            indicatorContainer.addView(indicator);
        }
    }

    private void selectPage(int page) {

        // The old dot is cleared before the new one is set. If the same page is selected again, it
        // ends up selected.
        indicators.get(currentPage).setImageDrawable(normalIndicator);
        indicators.get(page).setImageDrawable(selectedIndicator);
        currentPage = page;
    }

    public void setEmojiKeyListener(OnEmojiKeyListener listener) {

    }

    /**
     * Each page's GridView is built once and kept in pageViews. When a page is destroyed it is
     * only removed from the container, and it is re-added if the page comes back.
     */
    private class EmojiPagerAdapter extends PagerAdapter {
        private int pageCount;
        private SparseArray<GridView> pageViews;

        EmojiPagerAdapter(int pageCount) {
            this.pageCount = pageCount;
            this.pageViews = new SparseArray<>(pageCount);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached grid was removed from the container in destroyItem, so it can be added
            // again without having a parent.
            GridView pageView = pageViews.get(position);
            if (pageView == null) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View view = inflater.inflate(R.layout.view_emoji_page, container, false);
                pageView = (GridView) view;
                pageView.setNumColumns(8);
                pageView.setAdapter(new EmojiGridAdapter(position));
                pageView.setOnItemClickListener((parent, view1, pos, id) -> {
                    // Example: page 1, cell 5 gives index 45. The bounds check ignores any cell
                    // that falls past the end of the array.
                    int index = position * 40 + pos;
                    if(index < 0 || index >= emojiCodePoints.length) {
                        return;
                    }
                    // Code points above U+FFFF become two chars, a surrogate pair, so the string
                    // can have length 2.
                    String emoji = String.valueOf(Character.toChars(emojiCodePoints[index]));
                    insertEmoji(emoji);
                });
                pageViews.put(position, pageView);
            }
            container.addView(pageView);

            return pageView;
        }
    }

    private void insertEmoji(String emoji) {
        if(editText == null) {
            return;
        }

        // getSelectionStart is -1 when the field has no cursor, so the value is clamped to 0 and
        // the emoji goes at the start.
        int index = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(index, emoji);
        // The cursor moves past every UTF-16 unit just inserted. This keeps it from landing
        // between the halves of a surrogate pair.
        editText.setSelection(index + emoji.length());
    }

    private class EmojiGridAdapter extends BaseAdapter {
        private int itemCount;
        private int pageIndex;
        private SparseArray<TextView> viewCache;

        EmojiGridAdapter(int pageIndex) {
            // Every page but the last is full. Example: with 88 code points, the last page, index
            // 2, gets 88 - 2 * 40 = 8 cells.
            if (pageIndex < pageCount - 1) {
                itemCount = 40;
            } else {
                itemCount = emojiCodePoints.length - pageIndex * 40;
            }
            this.pageIndex = pageIndex;
            this.viewCache = new SparseArray<>(itemCount);
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int i) {
            return viewCache.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            EmojiViewHolder viewHolder;
            if (convertView == null) {
                // A new cell is built only when the GridView has none to recycle. The holder is
                // stored as the tag so a recycled cell can be found again.
                TextView textView = new AppCompatTextView(parent.getContext());

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                textView.setTextColor(textColor);
                textView.setLayoutParams(new ViewGroup.LayoutParams(emojiSize, emojiSize));
                textView.setGravity(Gravity.CENTER);
                viewHolder = new EmojiViewHolder();
                viewHolder.textView = textView;
                convertView = textView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (EmojiViewHolder) convertView.getTag();
            }
            int index = pageIndex * 40 + i;
            if (index >= 0 && index < emojiCodePoints.length) {
                String emoji = String.valueOf(Character.toChars(emojiCodePoints[index]));
                // EmojiCompat.get() throws if EmojiCompat has not been initialized, so that must
                // happen before any page renders.
                viewHolder.textView.setText(EmojiCompat.get().process(emoji));
            }

            return convertView;
        }
    }

    private static class EmojiViewHolder {
        TextView textView;
    }

    public void showKeyboard() {
        // editText must already be set. The field takes focus first, then the input method is
        // asked to show the soft keyboard for it.
        editText.requestFocus();
        Context context = editText.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }
}
