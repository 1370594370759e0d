/*
 * Backs a RecyclerView list of forecast days. addData replaces the held list and rebinds every
 * row, and onBindViewHolder fills each row's five text views from one Future entry. Text color is
 * chosen on each bind from a night flag, so setNight only affects rows bound after it. The
 * converter is taken from the hosting activity at construction.
 */
package com.chen.poetryweather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chen.poetryweather.MainActivity;
import com.chen.poetryweather.R;
import com.chen.poetryweather.module.bean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

public class FutureWeatherAdapter extends RecyclerView.Adapter<FutureWeatherAdapter.MyViewHolder> {
    private List<WeatherBean.Result.Future> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Read on every bind by initTextColor: true gives white text, false gives black.
     */
    private Boolean isNight = false;
    private JChineseConvertor mJChineseConvertor;
    public FutureWeatherAdapter(Context context) {
        mContext=context;
        // Requires the context to be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        mJChineseConvertor=((MainActivity)mContext).mJChineseConvertor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder=new MyViewHolder(View.inflate(mContext, R.layout.future_weather_item,null));
        return myViewHolder;
    }

    // Weather and wind texts are shown converted from simplified to traditional Chinese
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        initTextColor(holder);
        holder.week.setText(mList.get(position).getWeek());
        // Keeps characters 5 to 9 of the date, which for a value shaped like yyyy-MM-dd is MM-dd;
        // a date shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.date.setText(mList.get(position).getDate().substring(5,10));
        String item = mList.get(position).getDayTime();
        // When an entry has no daytime description, the night one is shown instead.
        if(item==null){
            item = mList.get(position).getNight();
        }
        String weather = mJChineseConvertor.s2t(item);
        holder.weather.setText(weather);
        holder.temperature.setText(mList.get(position).getTemperature());
        holder.wind.setText(mJChineseConvertor.s2t(mList.get(position).getWind()));
    }

    /**
     * Both branches set every view, because a recycled holder would otherwise keep the color from
     * its previous bind.
     */
    private void initTextColor(MyViewHolder holder) {
        if(isNight){
            holder.week.setTextColor(Color.WHITE);
            holder.date.setTextColor(Color.WHITE);
            holder.weather.setTextColor(Color.WHITE);
            holder.temperature.setTextColor(Color.WHITE);
            holder.wind.setTextColor(Color.WHITE);
        }else {
            holder.week.setTextColor(Color.BLACK);
            holder.date.setTextColor(Color.BLACK);
            holder.weather.setTextColor(Color.BLACK);
            holder.temperature.setTextColor(Color.BLACK);
            holder.wind.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public  TextView week;
        public  TextView date;
        public  TextView weather;
        public  TextView temperature;
        public  TextView wind;
        public MyViewHolder(View view){
            super(view);
            week = (TextView) view.findViewById(R.id.week);
            date = (TextView) view.findViewById(R.id.date);
            weather = (TextView) view.findViewById(R.id.weather);
            temperature = (TextView) view.findViewById(R.id.temperature);
            wind = (TextView) view.findViewById(R.id.wind);
        }
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the content is replaced, not
     * appended, and every row is rebound.
     */
    public void addData(List<WeatherBean.Result.Future> list){
        if(list!=null){
            mList.clear();
            mList.addAll(list);
            Log.d("FutureWeatherAdapter", "addData: 未来第一天的温度"+mList.toString());
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the adapter, so visible rows keep their old colors until they are next
     * bound.
     */
    public void setNight(Boolean night) {
        isNight = night;
    }
}
