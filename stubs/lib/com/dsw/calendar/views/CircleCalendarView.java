// Stand-in for the calendar library's CircleCalendarView: a month grid with prev/next arrows that circles the given days and reports taps.
package com.dsw.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CircleCalendarView extends View {

    public interface MonthClick {
        void onLeftClick();

        void onRightClick();
    }

    private static final int ROWS = 8; // title, weekdays, six weeks

    private final Calendar month = Calendar.getInstance();
    private List<CalendarInfo> calendarInfos;
    private MonthView.IDateClick dateClick;
    private MonthClick monthClick;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        invalidate();
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setMonthClick(MonthClick monthClick) {
        this.monthClick = monthClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * ROWS / 7, heightMeasureSpec));
    }

    private boolean marked(int day) {
        if (calendarInfos != null) {
            for (CalendarInfo info : calendarInfos) {
                if (info.year == month.get(Calendar.YEAR) && info.month == month.get(Calendar.MONTH) + 1 && info.day == day) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Grid column (0-6) of day 1. */
    private int firstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f;
        float ch = getHeight() / (float) ROWS;
        paint.setTextSize(ch * 0.4f);
        paint.setColor(Color.DKGRAY);
        canvas.drawText("<", cw / 2, ch * 0.65f, paint);
        canvas.drawText(">", getWidth() - cw / 2, ch * 0.65f, paint);
        canvas.drawText(String.format(Locale.ENGLISH, "%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1),
                getWidth() / 2f, ch * 0.65f, paint);
        String[] weekdays = {"S", "M", "T", "W", "T", "F", "S"};
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekdays[i], cw * (i + 0.5f), ch * 1.65f, paint);
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = firstColumn() + day - 1;
            float x = cw * (cell % 7 + 0.5f);
            float y = ch * (cell / 7 + 2.5f);
            if (marked(day)) {
                paint.setColor(0xff0288ce);
                canvas.drawCircle(x, y, Math.min(cw, ch) * 0.4f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.DKGRAY);
            }
            canvas.drawText(String.valueOf(day), x, y + ch * 0.15f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        int column = (int) (event.getX() * 7 / getWidth());
        int row = (int) (event.getY() * ROWS / getHeight());
        if (row == 0 && column == 0) {
            month.add(Calendar.MONTH, -1);
            invalidate();
            if (monthClick != null) {
                monthClick.onLeftClick();
            }
        } else if (row == 0 && column == 6) {
            month.add(Calendar.MONTH, 1);
            invalidate();
            if (monthClick != null) {
                monthClick.onRightClick();
            }
        } else if (row >= 2) {
            int day = (row - 2) * 7 + column - firstColumn() + 1;
            if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) && dateClick != null) {
                dateClick.onClickOnDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
            }
        }
        return true;
    }
}
