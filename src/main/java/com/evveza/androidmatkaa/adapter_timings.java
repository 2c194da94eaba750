/*
 * Renders the market grid from four parallel string lists that it keeps by reference, one tile per
 * index. getItemCount follows names. Each bind copies the name, time and result strings into the
 * tile and turns the open flag into a labelled, coloured status.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The market grid: one tile a market, with its name, time, result and whether it is open. The
 * lists are parallel; in is_open, "1" means open.
 */
public class adapter_timings extends RecyclerView.Adapter<adapter_timings.ViewHolder> {

    Context context;
    /**
     * These lists are the caller's own objects, not copies. Each must be at least as long as
     * names, or binding that index throws.
     */
    ArrayList<String> names, is_open, time, result;

    public adapter_timings(Context context, String market, ArrayList<String> names, ArrayList<String> is_open,
                           ArrayList<String> time, ArrayList<String> result) {
        this.context = context;
        this.names = names;
        this.is_open = is_open;
        this.time = time;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.timings_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        holder.time.setText(time.get(position));
        holder.result.setText(result.get(position));
        // Only the exact string "1" counts as open. Values such as "0", "" or " 1" all show
        // Closed, each label with its own fixed colour.
        if (is_open.get(position).equals("1")) {
            holder.status.setText("Open");
            holder.status.setTextColor(Color.rgb(46, 125, 50));
        } else {
            holder.status.setText("Closed");
            holder.status.setTextColor(Color.rgb(198, 40, 40));
        }
    }

    @Override
    public int getItemCount() {
        // Only names sets the tile count. A fourth market in names needs a fourth entry in every
        // other list.
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, time, result, status;

        /**
         * The four views are looked up once per inflated tile, so rebinding a recycled tile does
         * no searching.
         */
        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tile_name);
            time = view.findViewById(R.id.tile_time);
            result = view.findViewById(R.id.tile_result);
            status = view.findViewById(R.id.tile_status);
        }
    }
}
