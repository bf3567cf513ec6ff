package com.module.message.report.model;

/** A reason to report a user, and whether it is picked. */
public class ReportItem {
    public int reportId;
    public String reportContent;
    public boolean isSelect;

    public ReportItem(int reportId, String reportContent) {
        this.reportId = reportId;
        this.reportContent = reportContent;
    }
}
