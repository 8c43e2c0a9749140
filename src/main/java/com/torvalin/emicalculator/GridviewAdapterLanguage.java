/*
 * Feeds a grid with one cell per entry of listCountry, recycling cells through a ViewHolder and
 * showing each country string with the listFlag string at the same position.
 */
package com.torvalin.emicalculator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapterLanguage extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> listCountry;
    private ArrayList<String> listFlag;
    private ArrayList<Integer> listBG;


    public GridviewAdapterLanguage(Activity activity, ArrayList<String> listCountry,

                                   ArrayList<String> listFlag, ArrayList<Integer> listBG) {
        this.listCountry = listCountry;
        this.listFlag = listFlag;
        this.listBG = listBG;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // listCountry sets the item count, so listFlag must hold at least as many entries or
        // getView throws IndexOutOfBoundsException.
        return listCountry.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell positions apart.
        return 0;
    }

    @Override
    public String getItem(int position) {
        return listCountry.get(position);
    }

    public static class ViewHolder {
        public ImageView imgViewFlag;
        public TextView txtViewTitle, txtViewTitle1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = activity.getLayoutInflater();


        View view = null;

        // A fresh cell is inflated and its two labels are cached in the view's tag; a recycled
        // convertView reuses that holder and skips findViewById.
        if (convertView == null) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.language_tablecell1, null);
            holder.txtViewTitle = view.findViewById(R.id.LABEL1);
            holder.txtViewTitle1 = view.findViewById(R.id.LABEL3);


            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.txtViewTitle.setText(listCountry.get(position));
        holder.txtViewTitle1.setText(listFlag.get(position));


        return view;
    }
}
