package com.module.message.report;

/** The report dialog asks its host for a screenshot (its screenshot slot or title was tapped). */
public interface ReportListener {
    void onScreenshotRequested();
}
