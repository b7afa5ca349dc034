/*
 * Shows the cached running apps in a bottom sheet with their total memory and a countdown close
 * button, then ends by one of three paths: the close button, the countdown running out, or the
 * boost button. The countdown and boost paths open FBActivity through openFastBoost with a source
 * tag. closedByUser is shared by the listeners and stops the countdown from opening FBActivity
 * after the user has already acted. Any dismissal of the sheet finishes the activity.
 */
package com.vg.fastboost.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribeno.utils.d.StatisticManager;
import com.vg.fastboost.R;
import com.vg.fastboost.adapter.AppListAdapter;
import com.vg.fastboost.customview.CountDownCloseButton;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.model.RunningAppsCache;
import com.vg.fastboost.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class BDActivity extends BActivity {

    /**
     * The activity's own copy of the cached apps, filled in onCreate; the adapter and the title
     * count both read this same list.
     */
    List<RunningAppInfo> apps;
    /**
     * Set by either button before it leaves, so a countdown that finishes afterwards does nothing.
     */
    private boolean closedByUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);
        super.onCreate(savedInstanceState);

        closedByUser = false;

        apps = new ArrayList<>();
        // Copying into a new list means later changes to the collection returned by the cache do
        // not reach the adapter.
        apps.addAll(RunningAppsCache.INSTANCE.getRunningApps());

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.a_bottom_dialog, null);
        dialog.setContentView(dialogView);
        // Dismissal by any path, including the back key, ends the activity, so the activity does
        // not outlive its sheet.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        RecyclerView recyclerView = dialogView.findViewById(R.id.bottom_sheet_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TextView textView = dialogView.findViewById(R.id.fast_boost_bottom_title);

        CountDownCloseButton closeBtn = dialogView.findViewById(R.id.btn_close);
        // If the layout has no close button there is no countdown either, and only the boost
        // button or a dismissal ends the screen.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closedByUser = true;
                    StatisticManager.trackAutoBoostClose(v.getContext());

                    try {
                        // The dismiss call is guarded and any exception ignored, so finish still
                        // runs; the dismiss listener calls finish as well.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                    } catch (Exception e) {
                    }
                    finish();
                }
            });

            closeBtn.setOnCountDownListener(new CountDownCloseButton.OnCountDownListener() {
                @Override
                public void onCountDownFinished() {
                    // Only acts when no button was pressed first, so a countdown ending after a
                    // click opens nothing.
                    if (!closedByUser) {
                        openFastBoost("SkipOver");

                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (IllegalArgumentException e) {
                        } catch (Exception e) {
                        }
                        finish();
                    }
                }
            });
            closeBtn.startCountDown();
        }

        SpannableStringBuilder buttonText = new SpannableStringBuilder();
        AppCompatTextView button = dialogView.findViewById(R.id.boost_button);
        // Total in KB, turned into bytes as a long. Example: 100 + 300 KB gives 409600 bytes.
        int sum = 0;
        for (RunningAppInfo appInfo : apps) {
            sum += appInfo.memorySize;
        }
        // The 1024L makes the multiplication a long, so a large KB total does not overflow int
        // when turned into bytes.
        buttonText.append(getResources().getString(R.string.card_action_mem)).append(" ").append(FileSizeFormatter.formatSize(sum * 1024L));
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening FBActivity so the still-running countdown cannot open it a
                // second time.
                closedByUser = true;
                openFastBoost("ButtonClick");

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                } catch (Exception e) {
                }
                finish();
            }
        });

        // Tapping outside no longer closes the sheet, so ending it goes through the buttons, the
        // countdown or a cancel, and all of these reach finish.
        dialog.setCanceledOnTouchOutside(false);

        recyclerView.setAdapter(new AppListAdapter(apps));

        // The sheet is shown only while the activity is not already finishing.
        if (!isFinishing()) {
            dialog.show();
        }

        TextAppearanceSpan orangeSpan = new TextAppearanceSpan(getApplicationContext(), R.style.BottomMessageNumStyle);
        TextAppearanceSpan whiteSpan = new TextAppearanceSpan(getApplicationContext(), R.style.BottomContentTextStyle);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For five apps this builds "5" in the number style followed by the title string in the
        // content style, each span covering just the piece appended before it.
        int start = builder.length();
        builder.append(apps.size() + "");
        builder.setSpan(orangeSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = builder.length();
        builder.append(getApplicationContext().getResources().getString(R.string.bottom_sheet_title));
        builder.setSpan(whiteSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(builder);

        StatisticManager.trackAutoBoostShow(getApplicationContext());
    }

    /**
     * Logs the click with its source, "SkipOver" from the countdown or "ButtonClick" from the
     * button, then starts FBActivity in a new task with entry_point "BottomSheet"; both callers
     * finish this activity right after.
     */
    private void openFastBoost(String source) {
        StatisticManager.trackAutoBoostClick(this, source);

        Intent fastBoostIntent = new Intent(BDActivity.this, FBActivity.class);
        fastBoostIntent.putExtra("entry_point", "BottomSheet");
        fastBoostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BDActivity.this.startActivity(fastBoostIntent);
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(0, 0);
        super.onDestroy();
    }
}
