/*
 * Backs a calendar-like grid with one TextView cell per MyIntegralSingBean. Each cell's text and
 * colours are chosen by its singType and by comparing its getDate() with AppUtil.getDay().
 */
package com.ralnerio.www.tlh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;
import com.ralnerio.www.tlh.javabean.MyIntegralSingBean;
import com.ralnerio.www.tlh.utils.AppUtil;

import java.util.List;

/**
 * One cell per day of the month: signed (singType 1), missed (an earlier day not signed) and
 * coming (today or later, not signed) days are drawn apart.
 */
public class MyIntergraGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<MyIntegralSingBean> days;

    public MyIntergraGridAdapter(Context context, List<MyIntegralSingBean> days, String lastDay) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because both recycled and newly inflated
        // views are cast to it.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_integral_day, parent, false));
        int date = days.get(position).getDate();
        int today = AppUtil.getDay();
        // The signed check comes first, so a signed day shows 已签 whatever its date. Every branch
        // sets text, background and text colour, so a recycled cell never keeps another day's
        // look.
        if (days.get(position).getSingType() == 1) {
            cell.setText(date + "\n已签");
            cell.setBackgroundColor(Color.parseColor("#E83A30"));
            cell.setTextColor(Color.WHITE);
        } else if (date >= today) {
            cell.setText(date == today ? date + "\n签到" : "" + date);
            cell.setBackgroundColor(Color.parseColor("#FFF1D6"));
            cell.setTextColor(Color.parseColor("#333333"));
        } else {
            cell.setText(date + "\n漏签");
            cell.setBackgroundColor(Color.parseColor("#D0D0D0"));
            cell.setTextColor(Color.parseColor("#666666"));
        }
        return cell;
    }
}
