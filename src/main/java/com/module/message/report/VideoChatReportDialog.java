/*
 * Presents a bottom-anchored dialog for reporting a video-call user, with a selectable list of
 * reasons, an optional screenshot and a submit action. Tapping the screenshot slot or the title
 * only asks the listener for a picture; the host then supplies a local path through setImage, and
 * the remove icon clears it. Submitting uploads that picture first when one is set, then sends the
 * uploaded URL, the ids of the selected reasons and the reported user id from the arguments.
 * Success shows a toast and dismisses the dialog; failure shows a toast and leaves it open.
 */
package com.module.message.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.file.PictureProtocol;
import com.sollelix.android.protocols.file.upload.UploadCallback;
import com.module.message.MessageRes;
import com.module.message.report.model.ReportItem;

import java.util.ArrayList;
import java.util.List;

/** 视频通话举报对话框 */
public class VideoChatReportDialog extends DialogFragment {
    /**
     * Set by the host before showing; while it is null, taps on the screenshot slot or the title
     * have no effect.
     */
    public ReportListener listener;
    private ReportItemListAdapter adapter;
    private RecyclerView reportList;
    /**
     * Read from the "reported_user_id" argument, and stays 0 when there are no arguments or no
     * such key.
     */
    private int reportedUserId;
    ImageView screenshotView;
    ImageView removeImageView;
    private TextView submitView;
    private TextView titleView;
    PictureProtocol imageUploader;
    private ReportRequest reportRequest;
    /**
     * Local path of the chosen screenshot. A non-null value makes submit upload before reporting,
     * and removeScreenshot sets it back to null.
     */
    String imagePath;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MessageRes.layout.dialog_video_chat_report, null);
        screenshotView = view.findViewById(MessageRes.id.iv_screenshot);
        removeImageView = view.findViewById(MessageRes.id.iv_screenshot_remove);
        submitView = view.findViewById(MessageRes.id.tv_submit);
        titleView = view.findViewById(MessageRes.id.tv_title);
        reportList = view.findViewById(MessageRes.id.rv_report_list);

        Bundle arguments = getArguments();
        if (arguments != null) {
            reportedUserId = arguments.getInt("reported_user_id");
        }

        Context context = getContext();
        // Title removal and the bottom animation style are set on the dialog here, while the
        // window size and background are applied later in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = MessageRes.style.BottomDialogAnimation;
        // The adapter flips isSelect on these items, and submitReport reads the selection back
        // through adapter.getItems.
        adapter = new ReportItemListAdapter(getActivity(), ReportItems.getItems());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        reportList.setLayoutManager(layoutManager);
        reportList.setAdapter(adapter);

        screenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener();
            }
        });
        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeScreenshot();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListener();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                int width = DimensionUtil.getScreenWidth(getContext());
                // The window spans the full screen width and 60% of its height, truncated; a 2000
                // px tall screen gives 1200 px.
                int height =  (int) (DimensionUtil.getScreenHeight(getContext()) * 0.6);
                attributes.width = width;
                attributes.height = height;
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
            }
        }
    }

    /** 提交举报 */
    final void submitReport(String reportImg) {
        //构建截图列表
        List<String> imgList = new ArrayList<>();
        // A null URL means there is no screenshot, so an empty image list is sent.
        if (reportImg != null) {
            imgList.add(reportImg);
        }

        //构建举报选项列表
        List<Integer> reportIds = new ArrayList<>();
        final ReportItemListAdapter adapter = this.adapter;
        if (adapter != null) {
            List<ReportItem> items = adapter.getItems();
            if (items != null) {
                // Only selected reasons are sent; with none selected, the request still goes out
                // with an empty id list.
                for (ReportItem item : items) {
                    if (item.isSelect) {
                        reportIds.add(item.reportId);
                    }
                }
            }
        }

        // Created on the first submit and reused for later ones.
        if (reportRequest == null) {
            reportRequest = new ReportRequest();
        }
        reportRequest.send("video", reportedUserId, imgList, reportIds, new ReportRequest.Callback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(AppContextHolder.getContext(), MessageRes.string.report_success);
                // dismissAllowingStateLoss does not throw if the callback arrives after the
                // fragment's state was saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(ErrorEntity error) {
                // Builds, for example, the failure text followed by " code:500 message:timeout".
                // The code part needs a non-null error, and the message part also needs a non-null
                // message.
                String errMsg = AppContextHolder.getContext().getString(MessageRes.string.report_failed);
                if (error != null) {
                    errMsg += " code:" + error.code;
                    if (error.message != null) {
                        errMsg += " message:" + error.message;
                    }
                }
                ToastUtils.show(AppContextHolder.getContext(), errMsg);
            }
        });
    }

    /** 设置一个图片到截图中 */
    public final void setImage(String path) {
        if (path == null) {
            return;
        }

        // The cast requires the screenshot view to sit in a FrameLayout. The 5 dp right margin set
        // here is reset to 0 dp by removeScreenshot.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) screenshotView.getLayoutParams();
        params.rightMargin = DimensionUtil.dp2px(getContext(), 5);
        screenshotView.setLayoutParams(params);
        // The add-screenshot drawable serves as the placeholder while the picture loads.
        AppContextHolder.getImageLoader().loadImage(getActivity(), path, screenshotView, MessageRes.drawable.ic_screenshot_add);
        removeImageView.setVisibility(View.VISIBLE);

        imagePath = path;
    }

    /** 移除已选的截图 */
    private void removeScreenshot() {
        screenshotView.setImageResource(MessageRes.drawable.ic_screenshot_add);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) screenshotView.getLayoutParams();
        params.rightMargin = DimensionUtil.dp2px(getContext(), 0);
        screenshotView.setLayoutParams(params);
        // INVISIBLE hides the remove icon but keeps its layout space.
        removeImageView.setVisibility(View.INVISIBLE);
        imagePath = null;
    }

    /** 有截图时先上传截图再提交举报 */
    private void submit() {
        if (imagePath == null) {
            submitReport(null);
            return;
        }
        if (imageUploader == null) {
            imageUploader = new PictureProtocol();
        }
        // An upload failure only shows a toast. No report is sent and imagePath stays set, so a
        // later submit retries the upload.
        imageUploader.uploadImage(imagePath, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                submitReport(url);
            }

            @Override
            public void onError(ErrorEntity error) {
                ToastUtils.show(AppContextHolder.getContext(), MessageRes.string.report_failed);
            }
        });
    }

    private void notifyListener() {
        // Reads the field once so the null check and the call use the same listener.
        ReportListener listener = this.listener;
        if (listener != null) {
            listener.onScreenshotRequested();
        }
    }
}
