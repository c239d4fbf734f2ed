// Stand-in for WheelView: a ListView picker whose selection is the row stopped at its centre line (or a tapped row).
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WheelView<T> extends ListView {

    public enum Skin {
        /**
         * Holo is the only skin this stub defines; the WheelView library also offers a Common
         * skin.
         */
        Holo
    }

    /** Text style: text colour, selected text colour, selected text size (sp). */
    public static class WheelViewStyle {
        public int textColor;
        public int selectedTextColor;
        public int selectedTextSize;
    }

    private BaseWheelAdapter<T> adapter;
    private Skin skin;
    private WheelViewStyle style;
    private int selection;
    private WheelView joined;
    private HashMap<String, List<T>> joinedDatas;
    private final Map<TextView, Float> textSizes = new WeakHashMap<>();
    private final Paint linePaint = new Paint();
    // Blank rows of half the view's height at both ends let the first and last rows reach the centre line.
    private final View header;
    private final View footer;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        header = new View(context);
        footer = new View(context);
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int center = getHeight() / 2;
                    int nearest = 0;
                    for (int i = 1; i < getChildCount(); i++) {
                        if (distance(getChildAt(i), center) < distance(getChildAt(nearest), center)) {
                            nearest = i;
                        }
                    }
                    setSelection(Math.max(0, Math.min(getFirstVisiblePosition() + nearest - 1, adapter.getCount() - 1)));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position - 1);
            }
        });
    }

    private static int distance(View row, int center) {
        return Math.abs((row.getTop() + row.getBottom()) / 2 - center);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h / 2));
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, h / 2));
        setSelection(selection);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> wheelAdapter) {
        adapter = wheelAdapter;
        setAdapter(wheelAdapter);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle(getChildAt(i), getFirstVisiblePosition() + i - 1 == selection);
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        requestLayout();
    }

    public void setWheelData(List<T> data) {
        adapter.setData(data);
        setSelection(Math.min(selection, Math.max(data.size() - 1, 0)));
    }

    @Override
    public void setSelection(int position) {
        boolean changed = position != selection;
        selection = position;
        super.setSelectionFromTop(position + 1, getHeight() / 2 - rowHalf());
        if (changed && joined != null && joinedDatas != null && getSelectionItem() != null) {
            joined.setWheelData(joinedDatas.get(getSelectionItem().toString()));
        }
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        return adapter == null || selection >= adapter.getCount() ? null : adapter.getItem(selection);
    }

    /** Joins a wheel whose data follows this wheel's selection. */
    public void join(WheelView wheel) {
        joined = wheel;
    }

    /** The joined wheel's data for each item of this wheel. */
    public void joinDatas(HashMap<String, List<T>> datas) {
        joinedDatas = datas;
    }

    private int rowHalf() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) {
                return getChildAt(i).getHeight() / 2;
            }
        }
        return 0;
    }

    private void applyStyle(View row, boolean selected) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
            applyStyle(((ViewGroup) row).getChildAt(0), selected);
        } else if (row instanceof TextView && style != null) {
            TextView text = (TextView) row;
            Float size = textSizes.get(text);
            if (size == null) {
                textSizes.put(text, size = text.getTextSize());
            }
            text.setTextColor(selected ? style.selectedTextColor : style.textColor);
            if (selected) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize);
            } else {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            int half = rowHalf();
            linePaint.setColor(style == null ? 0xff888888 : style.selectedTextColor);
            canvas.drawLine(0, getHeight() / 2 - half, getWidth(), getHeight() / 2 - half, linePaint);
            canvas.drawLine(0, getHeight() / 2 + half, getWidth(), getHeight() / 2 + half, linePaint);
        }
    }
}
