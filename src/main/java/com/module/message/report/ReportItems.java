package com.module.message.report;

import android.content.Context;

import com.module.message.R;
import com.module.message.report.model.ReportItem;
import com.sollelix.android.common.helper.app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons to report a user, none picked: a new list each time (the dialog marks its picks on the items).
 */
public final class ReportItems {
    private static final int[] REASONS = {R.string.report_reason_nudity, R.string.report_reason_harassment,
            R.string.report_reason_fraud, R.string.report_reason_underage, R.string.report_reason_other};

    public static List<ReportItem> getItems() {
        Context context = AppContextHolder.getContext();
        List<ReportItem> items = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            items.add(new ReportItem(i + 1, context.getString(REASONS[i])));
        }
        return items;
    }
}
