/*
 * Shows a list of blood-pressure log entries (BpLog) in a RecyclerView. Each row shows systolic,
 * diastolic and pulse as plain numbers, the first ten characters of the measure time, and a label
 * for the entry's source. The list can be swapped, replaced in place or extended, and each change
 * calls notifyDataSetChanged so every row is rebound.
 */
package com.belsavex.ichoicebppro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.common.Logger;
import com.belsavex.common.StringUtils;
import com.belsavex.ichoicebppro.R;
import com.belsavex.ichoicebppro.greendao.BpLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BpLog> records = new ArrayList<>();

    public RecycleAdapter(Context context) {
        this.context = context;
    }


    public void setRecords(List<BpLog> records) {
        // Keeps the caller's list object itself, so later replaceRecords or appendRecords calls
        // change that same list. The argument must not be null, because the log line calls
        // toString on it.
        this.records = records;
        Logger.log("RecycleAdapter","bps:"+records.toString());
        notifyDataSetChanged();
    }

    public void replaceRecords(List<BpLog> records){
        // Reuses the current list object instead of assigning the argument, so the adapter does
        // not share the caller's list.
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void appendRecords(List<BpLog> records){
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRecord(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item layout's own root params, so full-width,
        // wrap-height params are applied by hand.
        Log.d("RecycleAdapter","onCreateViewHolder: ---------------");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bp_record_item,null );
        view.setLayoutParams(params);
        // Only one view type exists, which is why bindRecord can cast every holder to
        // RecordViewHolder.
        return new RecordViewHolder(view);
    }

    private class RecordViewHolder extends RecyclerView.ViewHolder{

        private TextView highView;
        private TextView lowView;
        private TextView prView;
        private TextView sourceView;
        private TextView timeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            sourceView = (TextView)itemView.findViewById(R.id.source);
            timeView = (TextView)itemView.findViewById(R.id.time);
            highView = (TextView)itemView.findViewById(R.id.bpHigh);
            lowView = (TextView)itemView.findViewById(R.id.bpLow);
            prView = (TextView)itemView.findViewById(R.id.pr);
        }
    }

    private void bindRecord(RecyclerView.ViewHolder viewHolder, int position){
        RecordViewHolder holder = (RecordViewHolder)viewHolder;

        BpLog bpLog = records.get(position);
        // Uses Locale.ENGLISH so the numbers are written with ASCII digits whatever the device
        // locale is.
        holder.highView.setText(String.format(Locale.ENGLISH ,"%d",bpLog.getSystolic() ));
        holder.lowView.setText(String.format(Locale.ENGLISH ,"%d",bpLog.getDiastolic() ));
        holder.prView.setText(String.format(Locale.ENGLISH ,"%d", bpLog.getPulseRate()));
        // Expects a string of at least ten characters that starts with a yyyy-MM-dd date; only
        // that date part is shown.
        holder.timeView.setText(bpLog.getMeasureDateTime().substring(0, 10));
        // A non-blank device id marks the entry as uploaded by the monitor; an empty or blank id
        // marks it as entered by hand.
        if(!StringUtils.isBlank(bpLog.getDeviceId())){
            holder.sourceView.setText(context.getString(R.string.upload_by_bp));
        }else {
            holder.sourceView.setText(context.getString(R.string.manual));
        }
    }
}
