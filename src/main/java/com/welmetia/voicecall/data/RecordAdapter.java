/*
 * Binds RecordModel entries to RecyclerView rows that show the number, a date-time and an mm:ss
 * duration. The list is kept by reference, so changes to it show only after the caller notifies
 * the adapter. The mode is read when a row is tapped, not when it is bound, so setMode also
 * affects rows already on screen. In MODE_ALL_RECORDS a tap opens ContactHistoryActivity for that
 * row's number.
 */
package com.welmetia.voicecall.data;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import call.recorder.acr.R;

import com.welmetia.voicecall.ContactHistoryActivity;
import com.welmetia.voicecall.model.RecordModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one RecordModel per item: phone number, date and duration. In MODE_ALL_RECORDS a tap on
 * an item opens the history of that number.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    public static final int MODE_CONTACT_HISTORY = 0;
    public static final int MODE_ALL_RECORDS = 1;

    private Context context;
    private ArrayList<RecordModel> records;
    // Kept for the screen's passcode callbacks; the adapter itself does not call them yet.
    private PasscodeCallbacks.Callback callback;
    /**
     * The default mode; in it a tap on a row does nothing.
     */
    private int mode = MODE_CONTACT_HISTORY;

    public RecordAdapter(Context context, ArrayList<RecordModel> records, PasscodeCallbacks.Callback callback) {
        this.context = context;
        this.records = records;
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        final RecordModel record = records.get(position);
        holder.numberText.setText(record.phoneNumber);
        // record.date is read as epoch milliseconds and shown in the device's default locale and
        // time zone.
        holder.dateText.setText(DateFormat.getDateTimeInstance().format(new Date(record.date)));
        // duration is in seconds: 125 gives 02:05. Minutes never wrap into hours, so 3725 gives
        // 62:05. Locale.US keeps the digits ASCII.
        holder.durationText.setText(String.format(Locale.US, "%02d:%02d", record.duration / 60, record.duration % 60));
        // A new listener is set on every bind because holders are recycled across positions; the
        // captured final record is the one for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_ALL_RECORDS) {
                    Intent intent = new Intent(context, ContactHistoryActivity.class);
                    // The receiving screen has to read the number under this same key.
                    intent.putExtra("phonenumber_key", record.phoneNumber);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public interface PasscodeCallbacks {
        interface Callback {
            boolean onPasscodeChecked(int fingerprint);

            void onKeyPressed(int fingerprint);
        }
    }

    /**
     * Finds the three text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        TextView dateText;
        TextView durationText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.item_record_number);
            dateText = itemView.findViewById(R.id.item_record_date);
            durationText = itemView.findViewById(R.id.item_record_duration);
        }
    }
}
